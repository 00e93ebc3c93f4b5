/*
 * Scrolls a price keyboard list to the row holding a given value, and does nothing unless the
 * adapter is a PriceKeyboardAdapter.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

object RecyclerViewScroller {

    @JvmStatic
    fun scrollToValue(view: RecyclerView, value: Double) {
        scrollAndSmoothToValue(view, value)
    }

    @JvmStatic
    fun scrollAndSmoothToValue(view: RecyclerView, value: Double) {
        (view.adapter as? PriceKeyboardAdapter)?.let { adapter ->

            val lm: LinearLayoutManager = view.layoutManager as LinearLayoutManager
            // This returns -1 when no row is fully visible, which also forces the jump. E.g. first
            // row 10 and target 50 differ by 40, so the list jumps; target 35 (gap 25) only smooth
            // scrolls.
            val firstVisible: Int = lm.findFirstCompletelyVisibleItemPosition()

            val viewIndex = adapter.indexOfValue(value)

            // Jump first when the target is far away, then finish with a smooth scroll
            if (firstVisible == -1 || Math.abs(viewIndex - firstVisible) > 30) {
                view.findViewById<RecyclerView>(R.id.listView).scrollToPosition(viewIndex)
            }
            view.findViewById<RecyclerView>(R.id.listView).smoothScrollToPosition(viewIndex)
        }
    }
}
