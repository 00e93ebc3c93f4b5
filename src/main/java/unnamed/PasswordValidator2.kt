/*
 * Holds compiled patterns: one matching a whole string of only ASCII letters and digits, three
 * finding an uppercase letter, lowercase letter or digit.
 */
package unnamed

import android.content.Context
import java.util.regex.Pattern
import javax.inject.Inject

class PasswordValidator2 @Inject constructor(context: Context) {
    val allowedSymbolPattern: Pattern = Pattern.compile(
        "^[a-zA-Z0-9]*$"
    )
    val capitalCasePattern: Pattern = Pattern.compile("[A-Z]")
    val lowerCasePattern: Pattern = Pattern.compile("[a-z]")
    val numberPattern: Pattern = Pattern.compile("[0-9]")
}
