/*
 * Replaces the AdapterView's selection listener with one that passes the selected item, cast to T,
 * to a callback.
 */
package unnamed

import android.view.View
import android.widget.AdapterView

fun <T> AdapterView<*>.setItemSelectedListener(
    listener: (T) -> Unit
) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            listener(parent.getItemAtPosition(position) as T)
        }

        // A cleared selection is ignored and the callback is not called.
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
