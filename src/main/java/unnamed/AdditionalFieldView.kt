/*
 * Wraps one FormTextField in an inflated text-input row whose hint is the field title. Each edit
 * is written back into field.value and clears any error set through setMessage. An optional
 * maxLength adds a length filter. getView hands the row to whoever lays out the form.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_additional_fields_text.view.*

class AdditionalFieldView(val context: Context, val field: FormTextField) : ViewWithMessage {

    private val view: View = LayoutInflater.from(context)
        .inflate(R.layout.list_item_additional_fields_text, null)

    init {
        view.textInputLayout.hint = field.title
        view.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the message on every edit means a validation error disappears as soon
                // as the user changes the text.
                field.value = s.toString()
                setMessage(null)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        if (field.maxLength != null) {
            // The length filter is appended to the existing filters, so any filters already on
            // editText are kept.
            view.editText.filters = view.editText.filters.toMutableList()
                .apply {
                    this.add(InputFilter.LengthFilter(field.maxLength)) }
                .toTypedArray()
        }

        // The watcher is attached before this call, so setting the initial value also fires
        // afterTextChanged and writes the text back into field.value.
        view.editText.setText(field.value)
    }

    override fun getView(): View = view

    override fun setMessage(message: String?) {
        view.textInputLayout.error = message
    }

}
