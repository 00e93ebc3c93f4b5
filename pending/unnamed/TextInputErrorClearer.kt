package unnamed

import com.google.android.material.textfield.TextInputLayout

class TextInputErrorClearer(private val textInputLayout: TextInputLayout) : TextChangeListener {

    /**
     * Any edit clears the shown error before the new text applies.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        textInputLayout.error = null
    }
}
