package unnamed

import androidx.annotation.DrawableRes
import com.miralio.android.pa.domain.model.CardType
import com.miralio.android.pa.domain.model.getCardType
import com.miralio.trader.watch.R

/**
 * The card-type icon of a card number field: the type is told by the number's prefix
 * (getCardType). An unknown type has no icon name and shows the unknown payment icon.
 */
object CardTypeIconMapper {

    /** The icon's name for the card number typed so far, or null while its type is unknown. */
    fun getIcon(cardNumber: String): String? =
        getCardType(cardNumber).takeIf { it != CardType.Unknown }?.name?.lowercase()

    @DrawableRes
    fun getIconRes(cardType: CardType): Int = when (cardType) {
        CardType.Unknown -> R.drawable.ic_payment_type_unknown
        else -> R.drawable.ic_payment_type_credit_card
    }
}
