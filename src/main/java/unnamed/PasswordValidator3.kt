/*
 * Provides separate password checks that share patterns compiled once per instance; none calls
 * another, so callers combine them, since isValidPassword checks neither length nor mixed case.
 */
package unnamed

import java.util.regex.Pattern

import javax.inject.Inject

class PasswordValidator3 @Inject constructor() {
    private val upperCasePattern = Pattern.compile("[A-Z]")
    private val lowerCasePattern = Pattern.compile("[a-z]")
    private val digitPattern = Pattern.compile("[0-9]")
    private val alphanumericRegex = Pattern.compile("^[a-zA-Z0-9]*$")

    fun hasValidLength(password: String): Boolean {
        // Inclusive at both ends: 8 and 15 characters pass, 7 and 16 fail.
        return password.length in 8..15
    }

    fun hasUpperAndLowerCase(password: String): Boolean {
        return upperCasePattern.matcher(password).find() && lowerCasePattern.matcher(password).find()
    }

    fun isValidPassword(password: String): Boolean {
        // Anchored matches() rejects any character other than ASCII letters and digits, so
        // "abc12345!" fails here.
        if (!alphanumericRegex.matcher(password).matches()) {
            return false
        }

        // One letter of either case is enough, so "abcdefg1" is valid although
        // hasUpperAndLowerCase would reject it.
        val hasUpperOrLower = upperCasePattern.matcher(password).find() || lowerCasePattern.matcher(password).find()
        return hasUpperOrLower && digitPattern.matcher(password).find()
    }
}
