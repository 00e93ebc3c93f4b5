/*
 * Shows chart types as selectable icons and remembers the last view built for each item, so the
 * highlight can move without rebinding.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.miralio.trader.watch.R

class ToolListAdapter(context: Context) : ArrayAdapter<ChartType>(context, 0) {

    private val viewsByItem = hashMapOf<ChartType, View>()
    private var selectedItem: ChartType? = null

    var onItemClick: ((item: ChartType) -> Unit)? = null

    fun setSelectedItem(item: ChartType?) {
        selectedItem = item
        // Clears every remembered view first, so at most one stays activated; a null or
        // never-shown item leaves none active.
        viewsByItem.values.forEach { v -> v.isActivated = false }
        viewsByItem[item]?.isActivated = true
    }

    /**
     * convertView is ignored, so each call builds a new ImageView and replaces that item's map
     * entry.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val imageView = ImageView(context).apply {
            setImageResource(item.toIconRes())
            setPadding(20, 20, 20, 20)
            setBackgroundResource(R.drawable.tl_panel_selectable)
            isActivated = item == selectedItem
        }

        viewsByItem[item] = imageView
        imageView.setOnClickListener { onItemClick?.invoke(item) }

        return imageView
    }
}
