/*
 * Shows a panel of SymbolModel rows, one of which can be selected. setItems, setSelectedSymbol and
 * setDemo each store their state and call notifyDataSetChanged, so every row binds again.
 * SymbolViewHolder.bind reads demo, selectedSymbol and the item count to choose the background,
 * the activated state, whether the delete button shows and the orders icon tint. Row clicks and
 * delete clicks go out through itemClickListener and deleteListener.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import java.util.Collections

class SymbolPanelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * In demo mode rows use the demo background selector and a success-colored orders icon instead
     * of the corporate color.
     */
    private var demo: Boolean = false

    fun setDemo(isDemo: Boolean) {
        this.demo = isDemo
        notifyDataSetChanged()
    }

    var itemClickListener: ((SymbolModel) -> Unit)? = null

    var deleteListener: ((SymbolModel) -> Unit)? = null

    private var selectedSymbol: String? = null
    /**
     * Compared with instrument.symbol by equality, so a null or unknown symbol leaves no row
     * selected.
     */
    fun setSelectedSymbol(symbol: String?) {
        selectedSymbol = symbol
        notifyDataSetChanged()
    }

    /**
     * Linear scan that returns the first matching index; for items [A, B], "B" gives 1 and "C"
     * gives -1.
     */
    fun getSymbolPosition(symbol: String): Int {
        for (i in items.indices) {
            if (items[i].instrument.symbol == symbol) {
                return i
            }
        }
        return -1
    }

    private var items: List<SymbolModel> = Collections.emptyList()

    fun setItems(symbols: List<SymbolModel>) {
        // Copies the list, so later changes to the caller's list are not seen until setItems is
        // called again.
        items = symbols.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SymbolViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_symbol_panel,
                parent,
                false
            )
        )
    }

    /**
     * The cast holds because onCreateViewHolder only creates SymbolViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SymbolViewHolder).bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SymbolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: SymbolModel) {
            val instrument = model.instrument
            itemView.setBackgroundResource(
                if (demo) R.drawable.symbol_bg_selector_demo
                else R.drawable.symbol_bg_selector
            )
            itemView.findViewById<TextView>(R.id.symbol).text =
                instrument.getNormalSymbol().toSymbolFormat(itemView.context)

            // The listener is read when the click happens, so one set after binding still gets
            // clicks; while it is null, clicks do nothing.
            itemView.setOnClickListener {
                if (itemClickListener != null) {
                    itemClickListener!!.invoke(model)
                }
            }
            itemView.findViewById<ImageView>(R.id.deleteView).setOnClickListener {
                if (deleteListener != null) {
                    deleteListener!!.invoke(model)
                }
            }
            // The delete button is shown only on the selected symbol, and never for the last remaining one
            itemView.findViewById<ImageView>(R.id.deleteView).visibility =
                if (selectedSymbol == instrument.symbol && items.size > 1) View.VISIBLE
                else View.GONE

            // Uses the same comparison as the delete visibility, so the selected row is both
            // activated and, when there are two or more items, deletable.
            itemView.isActivated = selectedSymbol == instrument.symbol
            ViewUtils.setVisible(itemView.findViewById<ImageView>(R.id.ordersView), model.hasOrders)
            itemView.findViewById<ImageView>(R.id.ordersView).imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        itemView.context,
                        if (demo) R.color.c_success else R.color.c_corporate
                    )
                )
        }
    }
}
