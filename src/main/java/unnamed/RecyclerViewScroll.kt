package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls a keypad price list to [value] (RecyclerViewScroller.scrollToValue in extension form).
 */
fun RecyclerView.scrollToValue(value: Double) = RecyclerViewScroller.scrollToValue(this, value)
