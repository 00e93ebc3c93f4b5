/*
 * Builds the input row for a card-number field and keeps the bound CardNumberField in step with
 * the text. Each edit copies the card number into field.value, clears any error and sets the
 * card-type icon for that number, while setMessage shows or clears the error on the layout.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.miralio.android.pa.domain.model.getCardType
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_additional_fields_card_number.view.*

class CardNumberFieldView(private val context: Context, val field: CardNumberField) : ViewWithMessage {

    // Inflated with no parent, so whoever calls getView must attach it.
    private val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_additional_fields_card_number, null)

    init {

        with(view) {

            textInputLayout.hint = field.title

            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    field.value = editText.cardNumber
                    setMessage(null)

                    val cardType = getCardType(editText.cardNumber)
                    cardTypeView.setImageResource(CardTypeIconMapper.getIconRes(cardType))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //no-op
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    //no-op
                }

            })

            // This runs after the watcher is added, so the prefilled value also passes through
            // afterTextChanged, which sets the icon and clears the error.
            editText.setText(field.value)
        }
    }

    override fun getView(): View = view

    override fun setMessage(message: String?) {
        view.textInputLayout.error = message
    }
}
