/*
 * Shows one card-expiry input of a payment form and keeps its CardUntilField in step with it. The
 * field's title becomes the hint and its value fills the text. Every edit writes the text back to
 * the field and clears the error that setMessage shows on the input layout.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.miralio.android.pa.utils.SmartTextInputLayout
import com.miralio.android.pa.widget.CardUntilEditText
import com.miralio.trader.watch.R

class CardUntilFieldView(context: Context, field: CardUntilField) : ViewWithMessage {

    private val context: Context = context
    private val field: CardUntilField = field
    private val view: View = LayoutInflater.from(context).inflate(R.layout.list_item_additional_fields_card_until, null)

    init {
        val inputLayout: SmartTextInputLayout = this.view.findViewById(ResourceIds3.textInputLayout)
        inputLayout.setHint(field.title)

        val editText: CardUntilEditText = this.view.findViewById(ResourceIds3.editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The whole current text, unparsed, becomes the field's value, and any error shown
                // for the previous text is removed.
                this@CardUntilFieldView.field.value = view.findViewById<CardUntilEditText>(ResourceIds3.editText)!!.text.toString()
                setMessage(null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // This runs after the watcher is attached, so the initial text also goes through
        // afterTextChanged. A null field value therefore comes back as an empty string.
        this.view.findViewById<CardUntilEditText>(ResourceIds3.editText).setText(field.value)
    }

    override fun getView(): View {
        return this.view
    }

    override fun setMessage(error: String?) {
        val inputLayout: SmartTextInputLayout = this.view.findViewById(ResourceIds3.textInputLayout)
        inputLayout.setError(error)
    }

    fun getField(): CardUntilField {
        return this.field
    }
}
