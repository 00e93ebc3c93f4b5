/*
 * Checks a card holder name and returns a Status; on failure it carries both a fixed English
 * message and a localized one.
 */
package unnamed

import com.miralio.trader.watch.R
import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardHolderValidator @Inject constructor(private val context: Context) {

    /**
     * Matches one to three runs of Latin letters, dots or hyphens, each run followed by at most
     * one space, so a single trailing space also matches.
     */
    private val nameRegex = Regex("^((?:[A-Za-z.\\-]+ ?){1,3})$")

    fun validateCardHolder(ownerName: String?): Status {
        // Null, blank, under 2 or over 30 characters fail before the regex runs. For example, "Jo
        // Ann" passes and "J" fails on length.
        val isValid = !ownerName.isNullOrBlank() &&
                ownerName.orEmpty().length >= 2 &&
                ownerName.orEmpty().length <= 30 &&
                ownerName.orEmpty().matches(nameRegex)

        if (isValid) {
            return Status(valid = true)
        }

        return Status(
            errorMessage = "Card Holder is incorrect",
            localizedErrorMessage = context.getString(R.string.error_validation_card_holder_incorrect)
        )
    }
}
