/*
 * RecyclerView adapter listing watchlist instruments. Each row shows a symbol, a name and a check
 * mark tinted blue when checked and grey otherwise. Assigning items replaces the list and redraws
 * every row. Clicking a row toggles its checked flag and reports the instrument through
 * onItemClick.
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

class WatchlistAdapter : RecyclerView.Adapter<WatchlistAdapter.InstrumentViewHolder>() {

    var onItemClick: ((instrument: InstrumentItem) -> Unit)? = null

    /**
     * The assigned list is stored as given, not copied, so the adapter and the caller share the
     * same InstrumentItem objects.
     */
    var items = emptyList<InstrumentItem>()
        set(value) {
            field = value
            // notifyDataSetChanged rebinds every row, whatever changed, without item animations.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: InstrumentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstrumentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_watchlist_instruments, parent, false)
        return InstrumentViewHolder(view)
    }

    /**
     * This is an inner class so its click listener can call the adapter's notifyItemChanged and
     * onItemClick.
     */
    inner class InstrumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(instrument: InstrumentItem) {
            itemView.findViewById<TextView>(ResourceIds3.symbolView).text =
                InstrumentUtils.toSymbolFormat(instrument.symbol, itemView.context)
            itemView.findViewById<TextView>(ResourceIds3.nameView).text =
                InstrumentUtils.getInstrumentName(instrument.symbol, itemView.context)
            val imageColor = if (instrument.checked) R.color.blue_0178be else R.color.grey_e7e7e7
            itemView.findViewById<ImageView>(ResourceIds3.checkedView).imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(itemView.context, imageColor))

            // The click flips checked on the bound item itself, so the list held in items
            // changes too. The row is redrawn before the callback runs, and the callback sees the
            // new state.
            itemView.setOnClickListener {
                instrument.checked = !instrument.checked
                // adapterPosition is read at click time, so it gives the row's current position,
                // not the one it had at bind.
                notifyItemChanged(adapterPosition)
                onItemClick?.invoke(instrument)
            }
        }
    }
}
