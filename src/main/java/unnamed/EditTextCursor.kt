package unnamed

import android.widget.EditText

/**
 * Puts the cursor after the last character, e.g. after the keypad writes a whole value.
 */
fun EditText.moveCursorToEnd() {
    setSelection(text.length)
}
