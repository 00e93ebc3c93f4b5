package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter whose rows are made and bound by the delegates of [delegatesManager]. */
open class DelegateAdapter<T>(
    val delegatesManager: DelegateManager<List<T>> = DelegateManager()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<T> = mutableListOf()
        private set

    /** Replaces the items; the caller notifies the change. */
    open fun setItems(items: List<T>) {
        this.items = items.toMutableList()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegatesManager.getItemViewType(items, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        delegatesManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegatesManager.onBindViewHolder(items, position, holder)
}
