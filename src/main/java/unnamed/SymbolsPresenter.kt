package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import io.reactivex.Observable
import io.reactivex.functions.Function3
import javax.inject.Inject

/**
 * The terminal's symbol panel (SymbolsFragment): the user's preferred symbols (SymbolSettings keeps
 * them without their lower-case index letters) as this account's instruments, each marked when it
 * has open orders; the selected one is the InstrumentContext value.
 */
class SymbolsPresenter @Inject constructor(
    private val symbolSettings: SymbolSettings,
    private val instrumentProvider: InstrumentProvider,
    private val orderProvider: OrderProvider,
    private val instrumentContext: InstrumentContext
) : BaseDisposableViewModel<SymbolsView>() {

    override fun attachView(view: SymbolsView) {
        super.attachView(view)
        subscribeSymbols()
        instrumentContext.listener()
            .applySchedulers()
            .subscribe({ this.view?.setSelectedSymbol(it.orNull()?.symbol) }, { lifecycle.error(it) })
            .attachToLifecycle(this, "selection")
    }

    /**
     * Symbols the account has no instrument for are left out.
     */
    private fun subscribeSymbols() {
        Observable.combineLatest(
            symbolSettings.getPreferredSymbols(),
            instrumentProvider.getInstruments().toObservable(),
            orderProvider.getOpenOrders(),
            Function3<List<String>, List<Instrument>, List<Order>, List<SymbolModel>> { symbols, instruments, orders ->
                symbols.mapNotNull { symbol -> instruments.firstOrNull { it.symbol.clearIndex() == symbol.clearIndex() } }
                    .map { instrument -> SymbolModel(instrument, orders.any { it.symbol == instrument.symbol }) }
            })
            .applySchedulers()
            .subscribe({ view?.showSymbols(it) }, { lifecycle.error(it) })
            .attachToLifecycle(this, "symbols")
    }

    /**
     * Null clears the selection (the assets list is shown instead of a chart).
     */
    fun select(model: SymbolModel?) {
        instrumentContext.setValue(model?.instrument)
    }

    /**
     * Removing the selected symbol also clears the selection.
     */
    fun delete(model: SymbolModel) {
        symbolSettings.removeSymbol(model.instrument.symbol.clearIndex())
            .applySchedulers()
            .subscribe({
                if (instrumentContext.getValue()?.symbol == model.instrument.symbol) {
                    instrumentContext.setValue(null)
                }
                subscribeSymbols()
            }, { view?.showThrowableError(it) })
            .attachToLifecycle(this, "delete")
    }

    /**
     * Offers the account's instruments to add one.
     */
    fun add() {
        instrumentProvider.getInstruments()
            .applySchedulers()
            .subscribe({ view?.showInstruments(it) }, { view?.showThrowableError(it) })
            .attachToLifecycle(this, "add")
    }

    /**
     * Symbols may have been added elsewhere (the instrument list) while the panel was hidden.
     */
    fun resume() {
        if (view != null) subscribeSymbols()
    }
}
