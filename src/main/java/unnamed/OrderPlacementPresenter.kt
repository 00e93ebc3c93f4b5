/*
 * Runs an order-entry form. attachView starts two subscriptions: one follows the selected
 * instrument and one tracks margin as volume changes. Each new instrument resets the form, binds
 * the view and subscribes to its live quotes. The latest quote is cached, and the pending, bounds
 * and reset helpers read it. User edits write into the shared pending, stop-loss, take-profit and
 * order-type contexts and then recompute bounds. Placing an order waits for one fresh quote, picks
 * market, limit or stop by comparing the price to it, sends the order and resets the form.
 */
package unnamed

import com.miralio.android.pa.analytics.CancelOrderClickedEvent
import com.miralio.android.pa.analytics.OrderPlacedEvent
import com.miralio.android.pa.terminal.data.exception.InvalidVolumeException
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.uses.LotRiskCalculation
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OrderPlacementPresenter @Inject constructor(
        private val quotesProvider: QuotesProvider,
        private val instrumentContext: InstrumentContext,
        private val terminalStateContext: TerminalStateContext,
        private val pendingContext: PendingContext,
        private val stopLossContext: StopLossContext,
        private val takeProfitContext: TakeProfitContext,
        private val orderTypeContext: OrderTypeContext,
        private val orderProvider: OrderProvider,
        private val userConfig: AppSettings2,
        private val market: Market,
        private val account: AccountModel,
        private val lotRiskCalculation: LotRiskCalculation,
        private val experimentManager: ExperimentManager) : BaseDisposableViewModel<OrderView>() {

    /**
     * Latest quote for the current instrument. It is null after an instrument switch until the
     * first quote arrives, and while it is null the refresh and reset helpers show nothing.
     */
    private var quote: Quote? = null
    /**
     * Set to null when the instrument listener emits an empty value; the place and cancel methods
     * then do nothing, but setOrderType would throw.
     */
    private var instrument: Instrument? = null
    /**
     * Holds the latest volume and replays it to new subscribers. It starts empty, so the margin
     * and risk streams emit nothing until onVolumeChanged is first called.
     */
    private val volumeSubject: BehaviorSubject<Double> = BehaviorSubject.create()

    override fun attachView(view: OrderView) {
        super.attachView(view)
        subscribeInstrument()
        observeMargin()
    }

    private fun observeMargin() {
        // Each instrument emission is mapped to a margin stream for its symbol, driven by volume;
        // an empty instrument yields 0.0. The 200 ms debounce turns a burst of volume edits into
        // one margin update.
        val disposable = instrumentContext.listener()
                .flatMap { if (it.isPresent) market.volumeMargin(it.get().symbol, volumeSubject) else Observable.just(0.0) }
                .debounce(200, TimeUnit.MILLISECONDS)
                .applySchedulers()
                .subscribe(
                        { view.showMargin(it, account.currency) },
                        this::onInnerError
                )
        attachToLifecycle(disposable, this, MARGIN)
    }

    private fun subscribeInstrument() {
        // Both doOnNext steps run before the filter, so an empty emission still disables the view
        // and clears the instrument field but never reaches setInstrument.
        val disposable = instrumentContext.listener()
                .applySchedulers()
                .doOnNext { view.disable() }
                .doOnNext { instrument = it.orNull() }
                .filter { it.isPresent }
                .map { it.get() }
                .subscribe { setInstrument(it) }
        attachToLifecycle(disposable, this)
    }

    private fun setInstrument(instrument: Instrument) {
        // The quote is cleared before resetForm, so resetForm does not show the previous
        // instrument's prices on the new one.
        quote = null
        resetForm()
        view.bindInstrument(instrument)
        subscribeQuote(instrument)
        // The risk hint runs only for experiment variant B and only while the registration-prompt
        // flag is set.
        if ((experimentManager.resolveGroup(ExperimentManager.HintsLotsExperiment) == ExperimentManager.Variant.B)
                && userConfig.shouldShowRegistrationPrompt) {
            view.dismissRiskDialog()
            checkRiskLot(instrument)
        }
    }

    private fun checkRiskLot(instrument: Instrument) {
        // combineLatest emits only after all three sources have emitted once; after that, any new
        // risk, volume or terminal-state value recomputes the hint.
        val riskHintVisible: Observable<Boolean> = Observable.combineLatest(
                lotRiskCalculation.riskLotCalculation(instrument),
                volumeSubject,
                terminalStateContext.listener().map { it.orNull() ?: TerminalState.TERMINAL },
                Function3<Double, Double, TerminalState, Boolean> { risk, volume, terminalState ->
                    lifecycle.log("risk lot $risk $volume $terminalState ${instrument.volumeMin}")
                    // For example, risk 1.0, volume 1.5, volumeMin 0.01 and state TERMINAL give
                    // true; volume 0.5 gives false, and so does a volume equal to volumeMin.
                    return@Function3 (volume >= risk)
                            && (volume > instrument.volumeMin.toDouble())
                            && (terminalState == TerminalState.TERMINAL)
                }
        )
        val disposable =
                riskHintVisible
                        .applySchedulers()
                        .subscribe(
                                { show ->
                                    if (show) view.showRiskWarning()
                                    else view.dismissRiskDialog()
                                },
                                { throwable -> throwable.printStackTrace() }
                        )
        attachToLifecycle(disposable, this, RISK_LOT)
    }


    private fun subscribeQuote(instrument: Instrument) {
        quote = null
        val disposable = quotesProvider.online(instrument.symbol)
                .applySchedulers()
                .doOnNext { quote = it }
                .subscribe({ setQuote(instrument, it) }, this::onInnerError)
        attachToLifecycle(disposable, this, QUOTE)
    }

    private fun updateMarginBounds(quote: Quote) {
        // Pending bounds need both an instrument and a pending price; otherwise nothing is shown.
        val instrument = instrument ?: return
        pendingContext.getValue()
                ?.let {
                    view.showPendingBounds(
                            it,
                            market.calculateBounds(instrument.symbol, quote)
                    )
                }
    }

    private fun updateBounds(quote: Quote) {
        val instrument = instrument ?: return
        // No bounds are shown until an order type is chosen, and resetForm clears the type.
        val orderType = orderTypeContext.get() ?: return
        view.showBounds(
                market.calculateBounds(instrument.symbol, quote, pendingContext.getValue()),
                orderType
        )
    }

    /**
     * Clears the pending price and order type, then shows the cached quote's prices again if one
     * exists.
     */
    private fun resetForm() {
        resetPending()
        orderTypeContext.set(null)
        view.resetFields()
        view.hideConfirmStep()
        quote?.run {
            view.showPrices(ask, bid)
        }
    }

    private fun resetPending() {
        pendingContext.setValue(null)
        view.resetPendingUi()
        quote?.run {
            view.showPrices(ask, bid)
        }
    }

    private fun setQuote(instrument: Instrument, quote: Quote) {
        // In pending mode the spread is hidden and pending bounds are shown instead of live
        // prices.
        if (!pendingContext.isPending) {
            view.showSpread(DisplayFormats.getSpreadFormatted(quote, instrument))
            view.showPrices(quote.ask, quote.bid)
        } else {
            view.hideSpread()
            updateMarginBounds(quote)
        }
        updateBounds(quote)
    }

    fun onPendingPriceChanged(pendingPrice: Double?) {
        // A null price leaves pending mode entirely.
        if (pendingPrice == null) {
            resetPending()
        } else {
            pendingContext.setValue(pendingPrice)
            view.showPendingPrice(pendingPrice)
            quote?.also(this::updateMarginBounds)
        }
    }

    /**
     * A null volume becomes 0.0 because RxJava 2 subjects reject null items.
     */
    fun onVolumeChanged(volume: Double?) = volumeSubject.onNext(volume ?: 0.0)

    fun onStopLossChanged(stopLoss: Double?) {
        stopLossContext.setValue(stopLoss)
        refreshBounds()
    }

    fun onTakeProfitChanged(takeProfit: Double?) {
        takeProfitContext.setValue(takeProfit)
        refreshBounds()
    }

    private fun refreshBounds() {
        quote?.apply(::updateBounds)
    }

    fun setOrderType(orderType: Order.Type, volume: Double, opened: Double?) {
        // The type is set before refreshBounds, because updateBounds returns early while the type
        // is null.
        orderTypeContext.set(orderType)
        refreshBounds()
        val instrument = instrument!!
        view.showConfirm(instrument, orderType, volume, opened)
    }

    fun cancelPending() {
        resetPending()
    }

    fun cancelOrder() {
        // Cancelling only records an analytics event; it does not change the form.
        instrument?.run {
            AnalyticsTracker2.trackEvent(CancelOrderClickedEvent(
                    symbol
            ))
        }
    }

    fun placeBuyOrder(volume: Double, price: Double?, sl: Double?, tp: Double?) {
        // When free margin is zero or below, the no-money dialog is shown and no quote is
        // requested.
        if (isFreeMarginDepleted) {
            view.showNoMoneyDialog(volume)
            return
        }
        instrument?.run {
            onNextQuote(symbol) { latest ->
                val ask = latest.ask
                // Example with ask 1.1000: a null or 0 price opens a market buy at the ask, 1.0950
                // opens a BuyLimit, and 1.1050 or exactly 1.1000 opens a BuyStop.
                when {
                    price == null || price == 0.0 -> placeBuyMarket(symbol, volume, ask, sl, tp)
                    price < ask -> placeBuyLimit(symbol, volume, price, sl, tp)
                    else -> placeBuyStop(symbol, volume, price, sl, tp)
                }
            }
        }
    }

    fun placeSellOrder(volume: Double, price: Double?, sl: Double?, tp: Double?) {
        if (isFreeMarginDepleted) {
            view.showNoMoneyDialog(volume)
            return
        }
        instrument?.run {
            onNextQuote(symbol) { latest ->
                val bid = latest.bid
                // Example with bid 1.0990: a null or 0 price sells at market at the bid, 1.1050
                // opens a SellLimit, and 1.0950 or exactly 1.0990 opens a SellStop.
                when {
                    price == null || price == 0.0 -> placeSellMarket(symbol, volume, bid, sl, tp)
                    price > bid -> placeSellLimit(symbol, volume, price, sl, tp)
                    else -> placeSellStop(symbol, volume, price, sl, tp)
                }
            }
        }
    }

    /** Places the order on the symbol's next quote, without blocking the caller, then resets the form. */
    private fun onNextQuote(symbol: String, place: (Quote) -> Unit) {
        val disposable = quotesProvider.online(symbol)
                .take(1)
                .applySchedulers()
                .subscribe({ latest ->
                    place(latest)
                    // place only subscribes to openOrder, so this reset happens before the order's
                    // result arrives; a successful order resets the form again.
                    resetForm()
                }, this::onInnerError)
        attachToLifecycle(disposable, this)
    }

    private fun placeSellMarket(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.SELL, symbol, volume, price, sl, tp)
    }

    private fun placeSellLimit(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.SellLimit, symbol, volume, price, sl, tp)
    }

    private fun placeSellStop(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.SellStop, symbol, volume, price, sl, tp)
    }

    private fun placeBuyMarket(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.BUY, symbol, volume, price, sl, tp)
    }

    private fun placeBuyLimit(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.BuyLimit, symbol, volume, price, sl, tp)
    }

    private fun placeBuyStop(symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        openOrder(Order.Type.BuyStop, symbol, volume, price, sl, tp)
    }

    private fun openOrder(type: Order.Type, symbol: String, volume: Double, price: Double, sl: Double?, tp: Double?) {
        // Missing stop-loss or take-profit values are sent as 0.0.
        val disposable = orderProvider.openOrder(type, price, volume, symbol, 0, sl ?: 0.0, tp ?: 0.0)
                .applySchedulers()
                .subscribe(
                        {
                            // Only real accounts set the real-trades flag and send the
                            // placed-order event; demo accounts just reset the form.
                            account.takeIf { it.isRealAccount }?.run {
                                userConfig.setTerminalHasRealTrades(true)
                                AnalyticsTracker2.trackEvent(OrderPlacedEvent(true))
                            }
                            resetForm()
                        },
                        { onErrorPlaceOrder(it, symbol) }
                )
        attachToLifecycle(disposable, this, OPEN_ORDER)
    }

    private fun onErrorPlaceOrder(throwable: Throwable, symbol: String) {
        // For volume errors, the hour check uses GMT, so the result does not depend on the
        // device's time zone.
        if (throwable is InvalidVolumeException) {
            // Between 07:00 and 21:00 GMT the error itself is shown
            val hour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)
            if (hour in 7..20) {
                view.showError(throwable)
            } else {
                // Lowercase characters are removed from the symbol, so "EURUSDm" becomes "EURUSD"
                // before the precision digits are looked up.
                val standInName = symbol.filterNot(Character::isLowerCase)
                view.showMaxVolumeError(InstrumentUtils.getPrecisionDigits(standInName))
            }
        } else {
            view.showError(throwable)
        }
    }

    /**
     * Tags that group subscriptions when they are passed to attachToLifecycle.
     */
    companion object {
        private const val MARGIN = "margin"
        private const val QUOTE = "quote"
        private const val OPEN_ORDER = "open_order"
        private const val RISK_LOT = "risk_lot"
    }

    /**
     * A missing free-margin value counts as not depleted, so the order proceeds; zero or negative
     * free margin blocks it.
     */
    private val isFreeMarginDepleted: Boolean
        get() = market.lastAccountFreeMargin()?.let { it <= 0 } ?: false

}
