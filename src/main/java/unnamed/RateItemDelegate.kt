/*
 * Adapter delegate that claims list positions holding a RateItem and shows each one in a
 * full-width RateMeView created in code instead of inflated.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.presentation.rate.RateMeView

class RateItemDelegate : BaseListAdapter<List<*>>() {

    /**
     * The casts in onBindViewHolder rely on this check having matched the position.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is RateItem

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as RateViewHolder).bind(items[position] as RateItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return RateViewHolder(parent)
    }

    inner class RateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(

        RateMeView(parent.context)
            .apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
    ) {

        // Only the item's state reaches the view, and the safe cast skips binding if itemView is
        // not a RateMeView.
        fun bind(model: RateItem) {
            (itemView as? RateMeView)?.setState(model.state)
        }
    }
}
