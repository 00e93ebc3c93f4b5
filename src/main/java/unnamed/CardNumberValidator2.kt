/*
 * Checks a possibly null card number and returns a Status with a pass flag and, on failure, a
 * fixed message plus a localized string.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.CardType
import com.miralio.android.pa.domain.model.checkLength
import com.miralio.android.pa.domain.model.getCardType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardNumberValidator2 @Inject constructor(private val context: Context) {

    /**
     * The blank check comes first, so cardNumber is smart-cast to non-null below.
     */
    fun validate(cardNumber: String?): Status = when {
        cardNumber.isNullOrBlank() -> Status(false, "Card number is empty", context.getString(StringResources.error_validation_card_number_empty))

        // Any one failure rejects the number: an unknown card type, a length that type does not
        // accept, then the CardNumberValidator check, with || stopping at the first.
        getCardType(cardNumber) == CardType.Unknown || !getCardType(cardNumber).checkLength(cardNumber.length) || !CardNumberValidator.isValidCardNumber(cardNumber) -> Status(false, "Incorrect card number", context.getString(StringResources.error_validation_card_number_incorrect))

        else -> Status(true)
    }
}
