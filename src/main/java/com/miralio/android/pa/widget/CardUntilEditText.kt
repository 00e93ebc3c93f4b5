/*
 * Formats a numeric EditText of at most five characters as two digits, a slash and the rest. After
 * each edit the watcher strips any slash and puts one back after the second digit when more digits
 * follow. It rewrites the text only if that changed it, detaching itself around setText so it is
 * not re-entered.
 */
package com.miralio.android.pa.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.miralio.trader.watch.R

internal class CardUntilEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Five characters fit two digits, the slash and two more digits.
        filters = arrayOf(InputFilter.LengthFilter(5))
        addTextChangedListener(ExpiryDateWatcher(this))
    }

    inner class ExpiryDateWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val input = editText.text.toString().replace("/", "")
            val formatted = StringBuilder(input)
            // Typing a third digit turns 123 into 12/3; deleting back from 12/3 to 12/ leaves 12,
            // so the slash goes with it.
            if (input.length > 2) {
                formatted.insert(2, "/")
            }
            if (formatted.toString() != editText.text.toString()) {
                editText.removeTextChangedListener(this)
                editText.setText(formatted)
                editText.setSelection(editText.length())
                editText.addTextChangedListener(this)
            }
        }
    }
}
