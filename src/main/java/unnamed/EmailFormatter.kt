package unnamed

import java.util.Locale

/**
 * Brings a validated e-mail address to the form the chat sends: no surrounding blanks, lower case
 * (addresses are compared without regard to case).
 */
object EmailFormatter {

    fun format(email: String): String = email.trim().lowercase(Locale.ROOT)
}
