/*
 * Drives a chart screen for one injected symbol. Attaching a view loads the instrument, which then
 * starts a live quote stream, and each chosen period loads candles that are shown as Candle2
 * history. The first candle's open price goes into beginPrice, and that value is combined with the
 * quotes to show the bid's percent change.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import javax.inject.Inject
import javax.inject.Named
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SymbolChartPresenter @Inject constructor(
        @Named("symbol") private val symbol: String,
        private val instrumentProvider: InstrumentProvider,
        private val quotesProvider: QuotesProvider,
        private val candleProvider: CandleProvider
) : BasePresenter<InstrumentView>() {

    /**
     * Holds the latest begin price; it is empty while candles load or when none arrive, so the
     * change readout shows null.
     */
    private val beginPrice = BehaviorSubject.create<Optional<Double>>()

    fun setPeriod(period: Period) {
        loadCandles(period)
    }

    override fun attachView(view: InstrumentView) {
        super.attachView(view)
        loadInstrument()
    }

    private fun loadCandles(period: Period) {
        view.showHistory(emptyList(), period)
        // Clearing this first stops the previous period's open from feeding the change while new
        // candles load.
        beginPrice.onNext(Optional.empty())
        candleProvider.candles(symbol, period.timeFrame, period.durationFrom, DateUtils2.endOfDayMillis())
                .filter(NonEmptyCandlesPredicate)
                .map { candles -> candles.map { mapCandle(it) } }
                .applySchedulers()
                .doOnSuccess {
                    // The filter drops empty lists, so first() always has an element; an empty
                    // result completes without emitting and leaves beginPrice empty.
                    beginPrice.onNext(Optional.of(it.first().open.toDouble()))
                }
                .subscribe({ candles ->
                    view.showHistory(candles, period)
                }, this::onInnerError)
                .attachToLifecycle(this, "candles")
    }

    private fun applyInstrument(instrument: Instrument) {
        view.showInstrument(instrument)
        // replayingShare lets the view and combineLatest share one quote subscription, replaying
        // the latest quote to the later subscriber.
        val quote = quotesProvider.online(symbol).replayingShare()
        quote.applySchedulers()
                .subscribe({ view.showQuote(it) }, this::onInnerError)
                .attachToLifecycle(this, "quote")

        Observable
                .combineLatest(quote, beginPrice, QuoteBeginZipper)
                .applySchedulers()
                .subscribe({ (quote, begin) ->
                    // Percent change of the bid against the begin price, if one is known
                    val beginValue = begin.orNull()
                    // Example: a bid of 105 against a begin price of 100 gives (105 - 100) / 100 *
                    // 100 = 5.0.
                    val change = if (beginValue != null)
                        ((quote.bid - beginValue) / beginValue) * 100
                    else null
                    view.showPrice(change)
                }, this::onInnerError)
                .attachToLifecycle(this, "change")
    }

    private fun loadInstrument() {
        instrumentProvider
                .getInstrument(symbol)
                .applySchedulers()
                .subscribe(this::applyInstrument, this::onInnerError)
                .attachToLifecycle(this, "instrument")
    }

    private fun mapCandle(candle: Candle): Candle2 =
            Candle2(candle.time, candle.high.toFloat(), candle.low.toFloat(), candle.open.toFloat(),
                    candle.close.toFloat())
}
