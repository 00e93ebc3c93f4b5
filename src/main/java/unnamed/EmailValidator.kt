/*
 * Checks an email and returns a Status. A null or empty value fails first, then any value the
 * Android email address pattern rejects fails, and anything else passes.
 */
package unnamed

import android.content.Context
import android.util.Patterns
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmailValidator @Inject constructor(
    private val context: Context
) {
    private val emailPattern = Patterns.EMAIL_ADDRESS

    fun validateEmail(email: String?): Status {
        return when {
            // Failing statuses carry a fixed English message plus a localized message taken from
            // string resources.
            email.isNullOrEmpty() -> Status(
                false,
                "Email is empty",
                context.getString(StringResources.field_validation_email_empty)
            )
            !emailPattern.matcher(email).matches() -> Status(
                false,
                "Email is incorrect",
                context.getString(StringResources.field_validation_email_invalid)
            )
            else -> Status(true)
        }
    }
}
