package stub

/**
 * Stand-in for the mail service: instead of e-mailing a one-time code, it prints it on the
 * server's console (and keeps the last code sent to each address, as a mailbox would).
 */
class Mailer {
    private val inbox = mutableMapOf<String, String>()

    @Synchronized
    fun send(email: String, code: String) {
        inbox[email.lowercase()] = code
        println("[mail] code for $email: $code")
    }

    /** The last code sent to [email], as its owner would read it in the mailbox. */
    @Synchronized
    fun lastCode(email: String): String? = inbox[email.lowercase()]
}
