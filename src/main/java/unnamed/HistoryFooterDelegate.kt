/*
 * Handles list positions whose grouped element is a HistoryFooterItem and shows each one with an
 * inflated footer layout. Nothing is bound per item, so the footer shows only what its layout
 * contains.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

internal class HistoryFooterDelegate : BaseListAdapter<List<GroupedItem<*>>>() {

    override fun isForViewType(items: List<GroupedItem<*>>, position: Int): Boolean {
        return items[position].getElement() is HistoryFooterItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false, so the RecyclerView attaches the view itself, while the parent
        // still supplies layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_account_history_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindViewHolder(items: List<GroupedItem<*>>, position: Int, holder: RecyclerView.ViewHolder) {
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
