/*
 * Inflates the order history row layout and fills it once from the hosting EditOrderActivity's
 * order context. If the host is another activity or no order is set yet, the layout stays as
 * inflated and nothing fills it later. Both the type label and the type icon come from
 * order.resolveType().
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.trader.watch.R
import java.util.Date

/**
 * A closed order in EditOrderActivity: read-only, with the fields the order history shows (open
 * date, symbol, type, volume and the coloured profit). The order is the activity's OrderContext
 * value, which EditOrderActivity sets before it shows this fragment.
 */
class ClosedOrderDetailsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.list_item_history_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An early return here leaves every view with its layout defaults.
        val order = (activity as? EditOrderActivity)?.orderContext?.value ?: return
        // Formatted against the current time, so the text depends on when the view is created.
        view.findViewById<TextView>(R.id.dateView).text = DisplayFormats.formatDateOrTime(order.openTime, Date())
        view.findViewById<TextView>(R.id.symbolView).text = InstrumentUtils.toSymbolFormat(order.symbol, requireContext())
        view.findViewById<TextView>(R.id.volumeView).text = DisplayFormats.toFixedTwoDecimals(order.volume)
        view.findViewById<TextView>(R.id.profitView).text = DisplayFormats.formatProfit(order.profit, requireContext())
        // The enum name is lower-cased and then capitalized, e.g. BUY becomes "Buy".
        view.findViewById<TextView>(R.id.typeView).text = order.resolveType().toString().toLowerCase().capitalize()
        when (order.resolveType()) {
            Order.Type.BUY -> view.findViewById<ImageView>(R.id.typeIconView).setImageResource(R.drawable.tl_order_type_buy)
            Order.Type.SELL -> view.findViewById<ImageView>(R.id.typeIconView).setImageResource(R.drawable.tl_order_type_sell)
            else -> view.findViewById<ImageView>(R.id.typeIconView).setImageDrawable(null)
        }
    }
}
