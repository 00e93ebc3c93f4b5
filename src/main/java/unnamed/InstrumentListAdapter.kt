/*
 * Shows a searchable list of instruments in a RecyclerView, with each row kept current from its
 * RxInstrument's state stream. updateItems replaces the list and the query together and redraws
 * every row. onCreateViewHolder inflates list_item_symbol, and onBindViewHolder passes the item to
 * InstrumentViewHolder.bind. bind fills in the symbol and name, highlights the query in both, and
 * shows the cached oldState or placeholders. It then subscribes to the state stream so that
 * bindState rewrites price, spread and hour/day figures on each emission.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.indicator.State
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.trader.watch.R
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

class InstrumentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val errorLogger = LoggerFactory.create(this)
    /**
     * The click callbacks are read when a click happens, so they can be set after rows are bound;
     * while null, a click does nothing.
     */
    var onSpecsClick: ((Instrument) -> Unit)? = null

    var onItemClick: ((Instrument) -> Unit)? = null

    private var items: List<RxInstrument> = emptyList()
    private var searchQuery: String = ""

    fun updateItems(newItems: List<RxInstrument>, query: String) {
        // Copies the caller's list, so later changes to that list do not show until the next
        // updateItems call.
        this.items = ArrayList<RxInstrument>(newItems)
        this.searchQuery = query
        // Rebinds every row, which also reapplies highlighting for the new query.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InstrumentViewHolder).bind(this.items.get(position))
    }

    /**
     * Creates only InstrumentViewHolder, which is why the cast in onBindViewHolder holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_symbol, parent, false)
        return InstrumentViewHolder(v)
    }

    /**
     * Inner, so it reads the adapter's searchQuery, callbacks and errorLogger directly.
     */
    inner class InstrumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lives as long as the holder; each bind clears it and adds the new item's subscription.
         */
        private val subscriptions = CompositeDisposable()


        fun bind(item: RxInstrument) {
            // Disposes the subscription from the item this recycled row showed before, so that
            // item's state updates stop writing into this row.
            subscriptions.clear()
            val symbolView = itemView.findViewById<TextView>(ResourceIds3.symbolView)
            symbolView.setText(
                InstrumentUtils.toSymbolFormat(
                    InstrumentUtils.getNormalSymbol(item.instrument),
                    itemView.getContext()
                )
            )

            val name = InstrumentUtils.getName(item.instrument, itemView.getContext())
            // A null or empty name keeps the name view hidden.
            val nameViewVisible = !name.isNullOrEmpty()
            ViewUtils.setVisible(itemView.findViewById<TextView>(ResourceIds3.nameView)!!, nameViewVisible)
            itemView.findViewById<TextView>(ResourceIds3.nameView).setText(name)
            // Keeps the empty name hidden, and also hides the name when it reads the same as the
            // formatted symbol.
            ViewUtils.setVisible(itemView.findViewById<TextView>(ResourceIds3.nameView)!!, nameViewVisible && itemView.findViewById<TextView>(ResourceIds3.nameView)!!.getText().toString() != itemView.findViewById<TextView>(ResourceIds3.symbolView)!!.getText().toString())

            val highlightColor: Int = ContextCompat.getColor(itemView.getContext(), R.color.c_corporate)
            // Uses the query stored by the last updateItems call.
            highlight(itemView.findViewById<TextView>(ResourceIds3.symbolView), searchQuery, highlightColor)
            highlight(itemView.findViewById<TextView>(ResourceIds3.nameView), searchQuery, highlightColor)

            //show the last known state, or placeholders when there is none
            val oldState = item.oldState
            // Fills the row right away from the cached state, so it is not blank until the stream
            // first emits.
            if (oldState != null) bindState(oldState, item.instrument)
            else {
                itemView.findViewById<TextView>(ResourceIds3.priceView).text = "-"
                itemView.findViewById<TextView>(ResourceIds3.spreadView).text = "-"
                itemView.findViewById<TextView>(ResourceIds3.hourView).text = "N/A"
                itemView.findViewById<TextView>(ResourceIds3.dayView).text = "N/A"
            }



            //Subscribe to rx state updates
            subscriptions.add(
                item.state.subscribe(
                    Consumer<State> { state -> bindState(state, item.instrument) },
                    Consumer<Throwable> { e -> errorLogger.error(e) })
        )

            itemView.setOnClickListener { view -> onItemClick?.invoke(item.instrument) }

            val specsButton = itemView.findViewById<ImageView>(ResourceIds3.specsButton)
            specsButton!!.setOnClickListener { view -> onSpecsClick?.invoke(item.instrument) }
        }

        private fun bindState(
            state: State,
            instrument: Instrument
        ) {
            // Shows the bid side of the quote, formatted for this instrument.
            itemView.findViewById<TextView>(ResourceIds3.priceView)
                .setText(state.quote.bid.toInstrumentPriceFormat(instrument))

            itemView.findViewById<TextView>(ResourceIds3.spreadView)
                .setText(state.quote.getSpreadFormatted(instrument))

            // The hour and day changes are rendered as coloured percentage text.
            itemView.findViewById<TextView>(ResourceIds3.hourView)
                .setText(percentColoredText(state.hour, itemView.getContext()))
            itemView.findViewById<TextView>(ResourceIds3.dayView)
                .setText(percentColoredText(state.day, itemView.getContext()))
        }
    }
}
