/*
 * Keeps the view's instrument list in step with three inputs: the instrument catalogue, the search
 * query and the selected asset filter. attachView starts observeInstruments, which recombines the
 * latest of all three on every change, filters them and, for watchlists, reorders them. It then
 * wraps each result in an RxInstrument carrying cached and live indicator state, with
 * subscriptions tied to the presenter lifecycle. addInstrument saves a symbol, selects it and
 * reports an analytics event.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.analytics.AssetAddedEvent
import com.miralio.android.pa.terminal.data.indicator.IndicatorProvider
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject
import io.reactivex.Observable
import unnamed.SymbolCatalog.AssetFilter
import io.reactivex.schedulers.Schedulers

class InstrumentListPresenter @Inject constructor(
    private val context: Context,
    private val instrumentProvider: InstrumentProvider,
    private val symbolSettings: SymbolSettings,
    private val symbolContext: InstrumentContext,
    private val indicatorProvider: IndicatorProvider,
    private val searchContext: SearchContext,
    private val assetGroupContext: AssetGroupContext) : BasePresenter<InstrumentsView>() {

    override fun attachView(view: InstrumentsView) = super.attachView(view).also { observeInstruments() }

    /**
     * Orders instruments by where their symbol, minus its last character, sits in the watchlist's
     * list. Unlisted symbols get -1 and sort first. Only valid for Watchlist groups.
     */
    private class GroupOrderComparator(private val group: AssetFilter) : Comparator<Instrument> {
        /**
         * Example: with list [A1, B1], symbols B1x and A1x trim to indexes 1 and 0, so A1x comes
         * first.
         */
        override fun compare(a: Instrument, b: Instrument) = compareValues(
                (group as AssetFilter.Watchlist).list.indexOf(a.symbol.take(a.symbol.length - 1)),
                group.list.indexOf(b.symbol.take(b.symbol.length - 1)))
    }

    private fun filterInstruments(instruments: List<Instrument>, query: String, group: AssetFilter): List<Instrument> {
        val filtered = instruments.filter { instrument ->
            val normalSymbol = instrument.normalSymbol
            // An instrument is kept if the query appears in its raw symbol, its formatted symbol
            // or its name, with a null name counted as empty; the group's own predicate then
            // narrows the result.
            normalSymbol.contains(query, ignoreCase = true) ||
            normalSymbol.toSymbolFormat(context).contains(query, ignoreCase = true) ||
            instrument.getName(context).orEmpty().contains(query, ignoreCase = true)
        }.filter(group.filter)

        return if(group is AssetFilter.Watchlist) filtered.sortedWith(GroupOrderComparator(group))
        else filtered
    }

    private fun observeInstruments() {
        // combineLatest emits only after every source has emitted once. The query is stripped of
        // slashes and trimmed so that "EUR/USD " matches "EURUSD", and a missing group becomes
        // NoneAssets.
        Observable.combineLatest(
                instrumentProvider.getInstruments().toObservable(),
                searchContext.queryChanges().map { query -> query.orNull().orEmpty().replace("/", "").trim() },
                assetGroupContext.listener().map { it.orNull() ?: AssetFilter.NoneAssets }) { instruments, query, group ->
            filterInstruments(instruments, query, group)
        }.applySchedulers(subscribeScheduler).map { filtered ->
            filtered.map { instrument ->
                RxInstrument(
                        instrument,
                        indicatorProvider.getCachedState(instrument.symbol),
                        indicatorProvider.getState(instrument.symbol).applySchedulers(observeScheduler)
                                .doOnSubscribe { it.attachToLifecycle(this@InstrumentListPresenter) }
                )
            }
        }.subscribe({ view.showInstruments(it, searchContext.currentQuery().orEmpty()) },
                { it.printStackTrace() }).attachToLifecycle(this, "instrument")
    }

    fun addInstrument(instrument: Instrument) {
        // Selection and analytics run only after the symbol has been saved; with no group chosen,
        // the event carries the NoneAssets class name.
        symbolSettings.addSymbol(instrument.normalSymbol).applySchedulers().subscribe {
            symbolContext.setValue(instrument)
            val group = assetGroupContext.getValue() ?: AssetFilter.NoneAssets
            AnalyticsTracker2.trackEvent(AssetAddedEvent(instrument.symbol, group::class.simpleName.orEmpty()))
        }
    }

    /**
     * Filtering runs on subscribeScheduler, while each instrument's indicator stream is delivered
     * on observeScheduler, each on its own new thread.
     */
    private val observeScheduler = Schedulers.newThread()
    private val subscribeScheduler = Schedulers.newThread()
}
