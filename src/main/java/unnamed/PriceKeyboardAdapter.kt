/*
 * Lists prices from maxValue down to minValue in fixed steps, formats each row with the given
 * formatter and reports a tapped row's price through onValueClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R

internal class PriceKeyboardAdapter(
    private val minValue: Double,
    private val maxValue: Double,
    private val step: Double,
    val formatter: (Double) -> String
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onValueClick: (Double) -> Unit = {}

    override fun getItemCount(): Int {
        val interval = maxValue - minValue
        // Both ends are counted: min 1, max 2, step 0.5 gives (1 + 0.5) / 0.5 = 3 rows; truncation
        // drops a partial last step.
        return ((interval + step) / step).toInt()
    }

    /**
     * Values below the range clamp to the last row, values above it to the first; inside,
     * truncation picks the row at or above the value, e.g. max 2, step 0.5, value 1.2 gives row 1,
     * priced 1.5.
     */
    fun indexOfValue(value: Double): Int {
        if (value < minValue) return itemCount - 1
        if (value > maxValue) return 0
        return ((maxValue - value) / step).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return KeyboardViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as KeyboardViewHolder
        // Position 0 is maxValue, and each later row is one step lower, matching indexOfValue.
        val current = maxValue - step * position
        holder.bind(current)
    }

    inner class KeyboardViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_keyboard, parent, false)) {

        fun bind(price: Double) {
            itemView.findViewById<TextView>(R.id.valueView)
                .text = formatter(price)
            itemView.setOnClickListener {
                onValueClick(price)
            }
        }
    }

}
