/*
 * Builds a numeric text input row for a card CVV field and keeps fieldData.value in step with it.
 * Each keystroke writes the text into the field and clears any error set through setMessage.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_additional_fields_text.view.*

class AdditionalFieldViewHolder(
        val context: Context,
        val fieldData: CardCvvField
) : ViewWithMessage {
    // Inflated without a parent, so the caller must add getView to its own layout.
    private val rootView = LayoutInflater.from(context)
            .inflate(R.layout.list_item_additional_fields_text, null)

    init {
        rootView.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Digits only, at most four of them.
        rootView.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
        rootView.textInputLayout.hint = fieldData.title

        rootView.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                fieldData.value = s.toString()
                // Any edit removes the current error message, so the error stays only until the
                // user types.
                setMessage(null)
            }
        })
        // Set after the watcher is added, so the initial value also runs onTextChanged, writes the
        // text back into fieldData and clears the message.
        rootView.editText.setText(fieldData.value)
    }

    override fun getView(): View = rootView

    override fun setMessage(message: String?) {
        rootView.textInputLayout.error = message
    }
}
