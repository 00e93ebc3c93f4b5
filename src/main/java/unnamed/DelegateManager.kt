package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Picks, for each position, the first registered delegate that handles it; its index is the
 * item view type.
 */
class DelegateManager<T> {
    private val delegates = ArrayList<BaseListAdapter<T>>()

    fun addDelegate(delegate: BaseListAdapter<T>) {
        delegates.add(delegate)
    }

    fun getItemViewType(items: T, position: Int): Int =
        delegates.indexOfFirst { it.isForViewType(items, position) }
            .also { check(it >= 0) { "No delegate for position $position" } }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].onCreateViewHolder(parent)

    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder) =
        delegates[holder.itemViewType].onBindViewHolder(items, position, holder)
}
