/*
 * Checks a password against a fixed sequence of rules and returns a Status for the first rule it
 * breaks, pairing an English message with a localized string from the context. The rules run in
 * order: not blank, only ASCII letters and digits, length 8 to 15 inclusive, then at least one
 * uppercase letter, one lowercase letter and one digit.
 */
package unnamed

import android.content.Context
import java.util.regex.Pattern
import javax.inject.Inject

class PasswordValidator4 @Inject constructor(private val context: Context) {

    private val alphanumericPattern: Pattern = Pattern.compile("^[a-zA-Z0-9]*$")
    private val uppercasePattern = Pattern.compile("[A-Z]")
    private val lowercasePattern = Pattern.compile("[a-z]")
    private val digitPattern = Pattern.compile("[0-9]")

    fun validatePassword(password: String?): Status {
        // Null, empty or whitespace-only input reuses the minimum-length resource string.
        if (password.isNullOrBlank()) {
            return Status(false, "Password is empty",
                    context.getString(StringResources.account_passwords_view_input_error_password_length_min))
        }

        // The pattern is anchored and uses *, so find succeeds only when every character is an
        // ASCII letter or digit; for example "abc_123" fails here before its length is checked.
        if (!alphanumericPattern.matcher(password).find()) {
            return Status(false, "password can contain only uppercase/lowercase english letters and digits",
                    context.getString(StringResources.account_passwords_view_input_error_password))
        }

        if (password.length < 8) {
            return Status(false, "password length less then 8",
                    context.getString(StringResources.account_passwords_view_input_error_password_length_min))
        }

        if (password.length > 15) {
            return Status(false, "password length more then 15",
                    context.getString(StringResources.account_passwords_view_input_error_password_length_max))
        }

        if (!uppercasePattern.matcher(password).find()) {
            return Status(false, "password must contain at least 1 uppercase symbol",
                    context.getString(StringResources.account_passwords_view_input_error_password_uppercase))
        }

        if (!lowercasePattern.matcher(password).find()) {
            return Status(false, "password must contain at least 1 lowercase symbol",
                    context.getString(StringResources.account_passwords_view_input_error_password_lowercase))
        }

        if (!digitPattern.matcher(password).find()) {
            return Status(false, "password must contain at least 1 digit symbol",
                    context.getString(StringResources.account_passwords_view_input_error_password_digit))
        }

        // Reached only after every rule above has passed.
        return Status(true)
    }
}
