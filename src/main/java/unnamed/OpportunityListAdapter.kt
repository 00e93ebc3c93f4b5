/*
 * Shows each OpportunityListItem as a list row whose text, colour and chart update as the item's
 * reactive streams emit. The adapter claims only positions holding an OpportunityListItem and
 * creates the view holder. The view holder subscribes to three streams on each bind: change
 * percentage, candles and price. It gathers these subscriptions in one CompositeDisposable, which
 * it clears on the next bind, so a recycled row stops hearing the previous item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.presentation.analytics.watchlist.list.SparkLineView
import com.miralio.trader.watch.R
import java.text.DecimalFormat
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import androidx.core.content.ContextCompat

class OpportunityListAdapter : BaseListAdapter<List<*>>() {

    /**
     * Reassigned by the owner; the listener set in onBindViewHolder reads it at click time, so
     * later changes take effect without rebinding.
     */
    var onItemClick: (OpportunityListItem) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return OpportunityViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is OpportunityListItem
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        val h = holder as OpportunityViewHolder
        val item = items[position] as OpportunityListItem // isForViewType has checked the type
        h.bind(item)
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        h.itemView.setOnClickListener { onItemClick(item) }
    }

    class OpportunityViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_opportunity, parent, false)) {

        /**
         * Lives as long as the holder; clear() at the start of bind disposes old subscriptions but
         * keeps the composite usable.
         */
        private val disposables = CompositeDisposable()
        /**
         * The positive pattern and the negative subpattern each have their own prefix. The percent
         * sign scales by 100, so 0.0123 gives "1.23%" with the first prefix and -0.05 gives
         * "5.00%" with the second.
         */
        private val percentFormat = DecimalFormat("\u2191 #,##0.00%;\u2193 #,##0.00%")

        fun bind(model: OpportunityListItem) {
            disposables.clear()

            itemView.findViewById<TextView>(R.id.instrumentView).text =
                    model.instrument.getNormalSymbol().toSymbolFormat(itemView.context)
            // Wipe the chart first so a recycled row doesn't show the previous item's candles
            // before the new ones arrive.
            itemView.findViewById<SparkLineView>(R.id.sparkLine).setItems(emptyList())
            itemView.findViewById<SparkLineView>(R.id.sparkLine).invalidate()

            // Placeholder text until the change stream emits.
            itemView.findViewById<TextView>(R.id.percentView).text = "\u2013"
            disposables.add(model.change.subscribe(
                    { change ->
                        itemView.findViewById<TextView>(R.id.percentView).text = percentFormat.format(change)
                        // Zero is not above 0, so it takes the red background while being
                        // formatted with the positive pattern.
                        itemView.findViewById<TextView>(R.id.percentView).background = if (change > 0)
                            ContextCompat.getDrawable(itemView.context, R.drawable.rounded_layout_green)
                        else
                            ContextCompat.getDrawable(itemView.context, R.drawable.rounded_layout_red)
                    },
                    PercentErrorLogger))

            disposables.add(model.candles.subscribe(
                    { candles ->
                        itemView.findViewById<SparkLineView>(R.id.sparkLine)!!.setVisible(!candles.isEmpty())

                        if (candles.isNotEmpty()) {
                            itemView.findViewById<SparkLineView>(R.id.sparkLine).setItems(candles, model.period != Period.DAY)
                            itemView.findViewById<SparkLineView>(R.id.sparkLine).setColor(
                                    ContextCompat.getColor(itemView.context,
                                        if (candles.first().open < candles.last().close)
                                            R.color.c_success else R.color.c_danger))
                            itemView.findViewById<SparkLineView>(R.id.sparkLine).invalidate()
                        }
                    },
                    CandlesErrorLogger))

            disposables.add(model.price
                    .doOnSubscribe { itemView.findViewById<TextView>(R.id.priceView)!!.text = null }
                    .subscribe(
                            { price -> itemView.findViewById<TextView>(R.id.priceView).text = DisplayFormats.toInstrumentPriceFormat(price, model.instrument) },
                            PriceErrorLogger))
        }

        /**
         * An error ends only its own stream's subscription; the other two streams keep updating
         * the row.
         */
        private object PriceErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) { throwable.printStackTrace() }
        }

        private object CandlesErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) { throwable.printStackTrace() }
        }

        private object PercentErrorLogger : Consumer<Throwable> {
            override fun accept(throwable: Throwable) { throwable.printStackTrace() }
        }
    }
}
