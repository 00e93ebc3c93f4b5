/*
 * Formats a numeric EditText as a card number in groups of four separated by spaces, with a length
 * limit taken from the card type. Each edit runs the watcher, which rebuilds the text from the
 * space-free digits, rewrites it with the cursor at the end, and replaces the input filters. The
 * watcher detaches itself around its own setText so the rewrite does not re-enter it.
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
import com.miralio.android.pa.domain.model.CardType
import com.miralio.android.pa.domain.model.getCardType
import com.miralio.android.pa.domain.model.getMaxLength
import com.miralio.trader.watch.R

internal class CardNumberEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        addTextChangedListener(CardNumberWatcher(this))
    }

    inner class CardNumberWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // The type comes from the space-free digits, so formatting first or later gives the
            // same type.
            val cardType = getCardType(cardNumber)
            formatCardNumber()
            applyMaxLength(cardType)
        }

        private fun formatCardNumber() {
            val cleanCardNumber = cardNumber
            val formattedCardNumber = StringBuilder(cleanCardNumber)
            // This counts the spaces needed as (length - 1) / 4: 4 digits give 0, 8 give 1 and 9
            // give 2.
            val maxNumberGroups = 0.coerceAtLeast((cleanCardNumber.length - 1) / 4)
            // Inserting from the highest position down keeps the lower indices valid: for
            // 123456789 a space goes in at 8, then at 4, giving 1234 5678 9.
            for (i in maxNumberGroups downTo 1) {
                val gap = 4 * i
                if (gap < cleanCardNumber.length) formattedCardNumber.insert(gap, " ")
                else formattedCardNumber.append(" ")
            }
            editText.removeTextChangedListener(this)
            editText.setText(formattedCardNumber.toString())
            // Puts the cursor at the end, since the rewritten text can be longer than what was
            // typed.
            editText.setSelection(editText.length())
            editText.addTextChangedListener(this)
        }

        private fun applyMaxLength(cardType: CardType) {
            // Adds one slot per space, so a 16-digit maximum becomes 16 + 15 / 4 = 19 characters.
            val maxLength = cardType.getMaxLength()
                ?.let { length -> length + (length - 1) / 4 }
                ?: 19 // when the card type has no max length
            // The new filter applies to later input; it does not trim text already present.
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
    }

    /**
     * The digits alone, which both the type lookup and the formatter start from.
     */
    val cardNumber get() = text.toString().replace(" ", "")
}
