/*
 * Wraps one inflated text input bound to a CardHolderField. The field's value seeds the text, and
 * every edit writes the trimmed text back and clears the error. setMessage shows or clears an
 * error on the input layout.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_additional_fields_text.view.*

class TextFieldItemView(
        private val context: Context,
        val field: CardHolderField
) : ViewWithMessage {

    // Inflated without a parent, so the root layout params from the XML are not applied.
    private val view: View = LayoutInflater.from(context)
            .inflate(R.layout.list_item_additional_fields_text, null)

    init {
        view.apply {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

            textInputLayout.hint = field.title

            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    field.value = s.toString().trim()
                    setMessage(null)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })

            // Set after the watcher is added, so the initial text is also trimmed into
            // field.value.
            editText.setText(field.value)
        }
    }

    override fun getView(): View = view

    override fun setMessage(error: String?) {
        view.apply {
            textInputLayout.error = error
        }
    }
}
