package unnamed

import android.widget.TextView

/** Shows [text] in this view. */
fun TextView.applyText(text: CharSequence) {
    this.text = text
}
