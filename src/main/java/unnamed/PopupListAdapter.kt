/*
 * Backs a popup list of ModeItem rows. Each row shows the item's name in android.R.id.text1 and
 * calls onItemClick with that item when tapped. setItems replaces the whole list and refreshes the
 * views.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.miralio.trader.watch.R

class PopupListAdapter(
        private val context: Context
) : BaseAdapter() {
    private val items = mutableListOf<ModeItem>()

    var onItemClick: (item: ModeItem) -> Unit = {}

    override fun getCount(): Int {
        return items.count()
    }

    override fun getItem(position: Int): ModeItem {
        return items[position]
    }

    fun setItems(data: List<ModeItem>) {
        // The elements are copied into the internal list, so later changes to the caller's list
        // show only after another setItems call.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Ids are positions, so they are not stable across setItems calls.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
    ): View {

        // Recycled rows are reused, and inflation happens only when there is none.
        val view: View = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.list_item_popup_list, parent, false)

        val item = items[position]
        val titleView = view.findViewById<TextView>(android.R.id.text1)
        titleView.text = item.name

        // The listener is set again on every bind, so a recycled row reports its current item
        // rather than an earlier one.
        view.setOnClickListener {
            onItemClick(item)
        }
        return view
    }
}
