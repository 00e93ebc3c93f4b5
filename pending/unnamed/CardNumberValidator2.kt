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
     * The blank check comes first, so cn is smart-cast to non-null below.
     */
    fun validate(cn: String?): Status2 = when {
        cn.isNullOrBlank() -> Status2(false, "Card number is empty", context.getString(StringResources.error_validation_card_number_empty))

        // The type must be known, the length allowed for that type, and isValidCardNumber true. ||
        // stops at the first failure.
        getCardType(cn) == CardType.Unknown || !checkLength(getCardType(cn), cn.length) || !CardNumberValidator.isValidCardNumber(cn) -> Status2(false, "Incorrect card number", context.getString(StringResources.error_validation_card_number_incorrect))

        else -> Status2(true)
    }
}
