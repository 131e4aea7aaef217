package com.alranix.additional_caltatix.root.usecase

import android.util.Patterns

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

@JvmName("isValidEmailExt")
fun String.isValidEmail(): Boolean = isValidEmail(this)

/** At least 8 characters, with at least one letter and one digit. */
fun isValidPassword(password: String): Boolean =
    password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }

@JvmName("isValidPasswordExt")
fun String.isValidPassword(): Boolean = isValidPassword(this)
