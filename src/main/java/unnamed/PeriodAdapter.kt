/*
 * Shows candle periods as centred, selectable text cells. Each getView builds a fresh TextView and
 * records it against its period. setSelectedPeriod then flips the activated state of the recorded
 * views directly. A click reports its period to periodSelectedListener, and the adapter does not
 * change the selection itself.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.trader.watch.R

class PeriodAdapter(context: Context) : ArrayAdapter<Period>(context, 0) {
    private val viewsByPeriod = HashMap<Period, View>()
    private var selectedPeriod: Period? = null
    var periodSelectedListener: ((period: Period) -> Unit)? = null

    /**
     * Clears every recorded view first, then activates the one for the given period, so null
     * leaves nothing activated. Views built later read selectedPeriod.
     */
    fun setSelectedPeriod(period: Period?) {
        this.selectedPeriod = period
        for (view in viewsByPeriod.values) {
            view.isActivated = false
        }
        if (period != null) {
            val view = viewsByPeriod[period]
            view?.isActivated = true
        }
    }

    /**
     * Ignores the recycled view and always makes a new one. The map keeps only the newest view per
     * period.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val period = getItem(position)!!
        val textView = TextView(context).apply {
            text = period.name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.tl_panel_selectable)
            isActivated = period == selectedPeriod
        }

        viewsByPeriod[period] = textView

        textView.setOnClickListener {
            periodSelectedListener?.invoke(period)
        }

        return textView
    }
}
