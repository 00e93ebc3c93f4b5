/*
 * Renders watch-list rows in a RecyclerView. The adapter claims positions holding a WatchListItem,
 * inflates a row holder and sends row clicks to itemClickListener. Each bind fills the symbol and
 * name with search highlighting, then subscribes to the item's alerts, favorite, change, candles
 * and price streams and updates the row as values arrive. Subscriptions sit in a per-holder
 * CompositeDisposable that is cleared at the start of every bind, so a recycled row stops reacting
 * to its previous item. Stream errors are only printed.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.list_item_watchlist.view.*

class WatchListAdapter : BaseListAdapter<List<*>>() {

    // The default is a no-op, so taps do nothing until a listener is assigned.
    var itemClickListener: (WatchListItem) -> Unit = EmptyItemClickHandler

    // Gives the current search query for highlighting; when it is null, an empty query string is
    // used.
    var highlight: SearchContext? = null

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is WatchListItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return WatchListViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        (holder as WatchListViewHolder).also { viewHolder ->
            (items[position] as WatchListItem).also { item ->
                viewHolder.bind(item)
                // The lambda captures the item bound now; rebinding replaces the listener, so a
                // recycled view reports its current item.
                viewHolder.itemView.setOnClickListener { itemClickListener(item) }
            }
        }
    }

    inner class WatchListViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_watchlist, parent, false)) {

        var model: WatchListItem? = null
            private set

        private val disposables = CompositeDisposable()

        /**
         * Set from the item's favorite stream; nothing in this adapter reads it.
         */
        var priceAlertActive = false

        fun bind(model: WatchListItem) {
            this.model = model

            disposables.clear()

            itemView.instrumentView.text = InstrumentUtils.getNormalSymbol(model.instrument).toSymbolFormat(itemView.context)
            itemView.nameView.text = InstrumentUtils.getName(model.instrument, itemView.context)

            val query = highlight?.currentQuery() ?: ""

            // Hides the name when it would repeat the displayed symbol text exactly.
            itemView.nameView.setVisible(itemView.nameView.text.toString() != itemView.instrumentView.text.toString())
            itemView.instrumentView.setHighlight(query, itemView.context.getAttrColor(android.R.attr.textColorLink))
            itemView.nameView.setHighlight(query, itemView.context.getAttrColor(android.R.attr.textColorLink))

            model.alerts
                .subscribe(Consumer {
                    itemView.priceAlertView.setVisible(it)
                }, PriceAlertErrorConsumer)
                .also(disposables::add)

            model.favorite
                .subscribe(Consumer {
                    priceAlertActive = it
                }, AlertStateErrorConsumer)
                .also(disposables::add)

            // Empties the sparkline before new candles arrive so a recycled row never shows the
            // previous item's chart.
            itemView.sparkLine.setItems(emptyList())
            itemView.sparkLine.invalidate()

            // A dash placeholder stays until the change stream emits.
            itemView.percentView.text = "–"
            model.change
                .subscribe(Consumer { change ->
                    itemView.percentView.text = percentArrowText(change, itemView.context)
                }, ChangeErrorConsumer)
                .also(disposables::add)

            model.candles
                .subscribe(Consumer { candles ->
                    if (candles.isNotEmpty()) {
                        itemView.sparkLine.setVisible(true)

                        // With a first open of 10.0 and a last close of 9.5, the color below
                        // resolves to c_danger; a close of exactly 10.0 gives c_success.
                        itemView.sparkLine.setItems(candles)
                        // green when the period closed at or above its opening price
                        itemView.sparkLine.setColor(ContextCompat.getColor(itemView.context, when {
                            candles.last().close >= candles.first().open -> R.color.c_success
                            else -> R.color.c_danger
                        }))
                        itemView.sparkLine.invalidate()
                    } else {
                        itemView.sparkLine.setVisible(false)
                    }
                }, CandlesErrorConsumer)
                .also(disposables::add)

            model.price
                .doOnSubscribe { itemView.priceView.text = null }
                .subscribe(Consumer {
                    itemView.priceView.text = it.toInstrumentPriceFormat(model.instrument)
                }, PriceErrorConsumer)
                .also(disposables::add)
        }
    }

    // Error consumers like this one only print the stack trace; a failed stream ends, and its view
    // keeps the last value it set.
    private object CandlesErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object PriceErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object PriceAlertErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object AlertStateErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object ChangeErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object EmptyItemClickHandler : (WatchListItem) -> Unit {
        override fun invoke(model: WatchListItem) {
        }
    }
}
