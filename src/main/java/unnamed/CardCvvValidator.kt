/*
 * Validates a card CVV string and returns a Status. Null or blank input fails as empty, and
 * anything other than 3 or 4 ASCII digits fails as incorrect. Each failure carries a message
 * localized through the injected Context.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardCvvValidator @Inject constructor(private val context: Context)
{

    fun validateCvv(cvv: String?): Status
    {
        // isNullOrBlank also smart-casts cvv to non-null for the checks below.
        if (cvv.isNullOrBlank())
        {
            return Status(
                valid = false,
                errorMessage = "Cvv is empty",
                localizedErrorMessage = context.getString(StringResources.error_validation_cvv_empty))
        }

        // Only 3 or 4 characters that are all ASCII digits pass, so "12a" and "12345" are rejected.
        if (!arrayOf(3, 4).contains(cvv.length) || !cvv.all { it in '0'..'9' })
        {
            return Status(
                valid = false,
                errorMessage = "Incorrect card number",
                localizedErrorMessage = context.getString(StringResources.error_validation_cvv_incorrect))
        }

        return Status(true)
    }

}
