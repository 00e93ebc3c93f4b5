/*
 * Backs an editable watchlist whose rows can be reordered by dragging a handle and removed by
 * position. setItems keeps the caller's list itself, so moveItem and removeItem change that same
 * list in place. Pressing a row's drag handle passes its holder to dragStartListener, which the
 * owner can use to begin a drag, and moveItem then applies each step of it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import java.util.Collections

class WatchlistAdapter2 : RecyclerView.Adapter<WatchlistAdapter2.WatchlistViewHolder>() {

    private var items = mutableListOf<InstrumentModel>()

    override fun getItemCount() = items.size

    fun setItems(value: MutableList<InstrumentModel>) {
        items = value
        notifyDataSetChanged()
    }

    var dragStartListener: ((RecyclerView.ViewHolder) -> Unit)? = null
        private set

    /**
     * Moves one item through adjacent swaps, shifting the items between over by one; from 1 to 3
     * swaps (1,2) then (2,3), turning [A,B,C,D] into [A,C,D,B].
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setOnStartDragListener(listener: ((RecyclerView.ViewHolder) -> Unit)?) {
        this.dragStartListener = listener
    }

    override fun onBindViewHolder(holder: WatchlistViewHolder, position: Int) {
        holder.bindInstrument(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchlistViewHolder {
        val removeView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_watchlist_settings, parent, false)
        return WatchlistViewHolder(removeView)
    }

    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Positions after the removed row have shifted, so every row from there to the end is
        // rebound; itemCount is already the smaller size here.
        notifyItemRangeChanged(position, itemCount - position)
    }

    inner class WatchlistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindInstrument(instrument: InstrumentModel) {
            itemView.findViewById<TextView>(R.id.symbolView).text = instrument.name.toSymbolFormat(itemView.context)
            itemView.findViewById<TextView>(R.id.nameView).text = instrument.name.getInstrumentName(itemView.context)
            itemView.findViewById<ImageView>(R.id.dragView).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragStartListener?.invoke(this)
                }
                // Returning false leaves the event unconsumed, so the handle's normal touch
                // handling still runs.
                false
            }
        }
    }
}
