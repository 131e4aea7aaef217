package com.alranix.additional_caltatix.root.usecase

fun obfuscateEmail(email: String): String {
    val parts = email.split("@")
    if (parts.size != 2) return email // Если нет ровно одного @, возвращаем как есть
    
    val username = parts[0]
    val domain = parts[1]
    
    // Проверяем, что имя пользователя достаточно длинное
    if (username.length < 3) return email
    
    // Берем первые 2 символа + звездочки вместо остальных + @ + домен
    return username.take(2) + "*".repeat(username.length - 2) + "@" + domain
}

@JvmName("obfuscateEmailExt")
fun String.obfuscateEmail(): String = obfuscateEmail(this)
