/*
 * Shows the Indicator items of a mixed list as rows with a name toggle, a settings button and an
 * icon. isForViewType claims the Indicator positions, onCreateViewHolder inflates a row, and
 * onBindViewHolder casts and binds it. The owner assigns the two listener fields to receive toggle
 * changes and settings clicks.
 */
package unnamed

import androidx.core.view.isVisible
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.getTitle
import com.miralio.android.pa.terminal.data.layer.hasSettings
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_layer.view.*

class IndicatorListAdapter() : BaseListAdapter<List<*>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return IndicatorViewHolder(inflater, parent)
    }

    // Claims only positions holding an Indicator, which the casts in onBindViewHolder rely on.
    override fun isForViewType(items: List<*>, position: Int): Boolean =
            items[position] is Indicator

    override fun onBindViewHolder(
            items: List<*>,
            position: Int,
            holder: RecyclerView.ViewHolder
    ) {
        val viewHolder = holder as IndicatorViewHolder
        val layer = items[position] as Indicator
        viewHolder.bind(layer)
    }

    // Both listeners start as no-ops, so rows can be bound before the owner assigns them.
    var checkedChangeListener: (Indicator, Boolean) -> Unit = { _, _ -> }

    var settingsListener: (Indicator) -> Unit = { _ -> }

    inner class IndicatorViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_layer, parent, false)) {
        fun bind(layer: Indicator) {
            itemView.nameView.setText(layer.getTitle())
            // The old listener is cleared before isChecked is set, so a recycled row does not
            // report the new layer's state to the previous layer's callback.
            itemView.nameView.setOnCheckedChangeListener(null)
            itemView.nameView.isChecked = layer.enabled
            itemView.settingsView.isVisible = layer.hasSettings()
            itemView.settingsView.setOnClickListener { settingsListener(layer) }
            itemView.nameView.setOnCheckedChangeListener { _, checked -> checkedChangeListener(layer, checked) }

            // Only TradingCentral layers get an icon; other layers clear it so a recycled row does
            // not keep an earlier icon.
            if (layer is Indicator.TradingCentral) {
                itemView.iconView.setImageResource(R.drawable.ic_trading_central_inactive)
            } else {
                itemView.iconView.setImageDrawable(null)
            }
        }
    }
}
