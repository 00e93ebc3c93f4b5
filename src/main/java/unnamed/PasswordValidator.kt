/*
 * Rejects only null, empty or whitespace-only passwords, returning a failing Status with a fixed
 * reason and localized message; anything else passes.
 */
package unnamed

import android.content.Context
import javax.inject.Inject

class PasswordValidator @Inject constructor(
    private val context: Context
) {

    fun validatePassword(password: String?): Status =
        if (password.isNullOrBlank()) {
            Status(
                false,
                "password is empty",
                context.getString(StringResources.field_validation_password_empty)
            )
        } else {
            Status(true)
        }
}
