/*
 * Maps each supported CardField subtype to the view that renders it, throwing
 * IllegalStateException for any other subtype.
 */
package unnamed

import android.content.Context

object FieldViewFactory {

    /**
     * The first matching branch wins, which matters if one field type extends another.
     */
    fun create(context: Context, field: CardField): ViewWithMessage = when(field) {
        is CurrencyField -> LoginFieldView(context, field)
        is FormTextField -> AdditionalFieldView(context, field)
        is CardHolderField -> TextFieldItemView(context, field)
        is CardCvvField -> AdditionalFieldViewHolder(context, field)
        is CardNumberField -> CardNumberFieldView(context, field)
        is CardUntilField -> CardUntilFieldView(context, field)
        else -> throw IllegalStateException()
    }
}
