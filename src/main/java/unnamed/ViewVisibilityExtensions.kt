package unnamed

import android.view.View

/**
 * Removes the view from the layout (GONE).
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Shows the view (VISIBLE).
 */
fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Hides the view but keeps its space (INVISIBLE).
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * VISIBLE when true, GONE when false.
 */
var View.isVisibleIf: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
