/*
 * Drives AccountView2 from several streams: the selected instrument, the indicator layers for that
 * instrument, the connection state, and a timer for closed markets. Attaching the view opens the
 * connection tracker and starts these subscriptions, which are tied to the presenter's lifecycle,
 * some under string keys. Each change of instrument resets the view through clearInstrument, then
 * subscribes to indicators and checks the trading session. The marketOpened flag records whether
 * the history view has already been shown for an enabled TradingCentral indicator.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

class TradingPresenter @Inject constructor(
        val layerProvider: LayerProvider,
        val instrumentContext: InstrumentContext,
        val serverProvider: ServerProvider,
        val loginManager: OAuthManager,
        val connectionStateContext: ConnectionStateContext,
        val terminalComponentInitializer: ConnectionStatusTracker,
        val userConfig: AppSettings2,
        @Named("tutorial") val initialOpen: Boolean
) : BaseDisposableViewModel<AccountView2>() {


    /**
     * Set when history is shown for an enabled TradingCentral indicator. It is reset by
     * clearInstrument and whenever that indicator is absent, so history shows once per activation.
     */
    private var marketOpened = false


    override fun attachView(view: AccountView2) {
        super.attachView(view)
        terminalComponentInitializer.open()
        subscribeInstrument()
        subscribeConnectionState()
        // Only the first true branch runs. The tutorial flag wins over the real-rates banner, and
        // showRefresh runs only when neither applies and the cross-hair banner is off.
        when {
            initialOpen -> view.showDialog()
            userConfig.isRealRatesBanner -> subscribeFirstInstrument()
            !userConfig.isCrossHairBanner -> view.showRefresh()
        }
    }

    private fun subscribeConnectionState() {
        // Empty values are dropped and the rest unwrapped. The subscription to the listener starts
        // only after 4 seconds.
        val subscription = connectionStateContext
                .listener()
                .filter { it.isPresent }
                .map { it.get() }
                .delaySubscription(4, TimeUnit.SECONDS)
                .applySchedulers()
                .subscribe({
                    when (it) {
                        LoadState2.Success -> view.showTrades()
                        is LoadState2.Failure -> view.showState(AccountView2.State2.Failure(it.error))
                        else -> view.showState(AccountView2.State2.Idle)
                    }
                })
        subscription.attachToLifecycle(this)
    }

    private fun subscribeInstrument() {
        // clearInstrument runs before filterPresent, so it also runs for empty values: deselecting
        // an instrument resets the view and cancels the open-market timer.
        val subscription = instrumentContext.listener()
                .doOnNext { clearInstrument() }
                .filterPresent()
                .applySchedulers()
                .subscribe({ checkMarketHours(it) }, { lifecycle.error(it) })
        subscription.attachToLifecycle(this, "instrument")
    }

    private fun subscribeIndicators(instrument: Instrument) {
        val subscription = layerProvider.listener(getNormalSymbol(instrument)).toObservable()
                .applySchedulers()
                .subscribe({ updateIndicators(it) }, { lifecycle.error(it) })
        subscription.attachToLifecycle(this, "layers")
    }

    /**
     * Indicators are subscribed before the session check, so layers load whether the market is
     * open or closed.
     */
    private fun checkMarketHours(instrument: Instrument) {

        subscribeIndicators(instrument)
        val tradingSession = getTradingSessionAt(instrument, serverProvider.time())
        if (!tradingSession.isOpen) {
            // On a closed session, the period is shown and a timer is started. The delay is
            // millisecondsToNow of the open time. If that returns 90000, showAccounts runs 90 s
            // later on the main thread. The timer is registered under "open_market", so
            // clearInstrument can cancel it.
            view.showPeriod(instrument.symbol, Date(tradingSession.openTime!!), Date(tradingSession.closeTime!!))
            // fires once the session start time is reached
            val subscription = Observable.timer(Date(tradingSession.openTime!!).millisecondsToNow(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ view.showAccounts() }, { lifecycle.error(it) })
            subscription.attachToLifecycle(this, "open_market")
        }
    }

    /**
     * This runs on each instrument emission, which gives every instrument change a fresh view
     * state.
     */
    fun clearInstrument() {
        view.hideKeyboard()
        marketOpened = false
        view.setLoading(false)
        view.showAccounts()
        detachFromLifecycle("open_market")
    }

    private fun subscribeFirstInstrument() {
        // take(1) limits this to the first present instrument; later changes do not reach
        // showInstrument.
        val subscription = instrumentContext.listener()
                .filterPresent()
                .take(1)
                .applySchedulers()
                .subscribe({ view.showInstrument(it) })
        subscription.attachToLifecycle(this)
    }

    /**
     * Loading is shown while any indicator is enabled. For example, [X disabled, TradingCentral
     * enabled] sets loading to true and shows history once. A later emission without an enabled
     * TradingCentral hides the keyboard and clears the flag.
     */
    private fun updateIndicators(indicators: List<Indicator>) {
        view.setLoading(indicators.any { it.enabled })
        val trading = indicators.firstOrNull { it is Indicator.TradingCentral && it.enabled }
        if (trading != null) {
            if (!marketOpened) {
                view.showHistory()
                marketOpened = true
            }
        } else {
            view.hideKeyboard()
            marketOpened = false
        }
    }


    /**
     * On success the view shows content. Errors go to onInnerError.
     */
    fun logout() {
        val subscription = loginManager
                .logout()
                .applySchedulers()
                .subscribe({ view.showContent() }, { error -> onInnerError(error) })
        subscription.attachToLifecycle(this, "logout")
    }

    /**
     * Returns the injected "tutorial" flag.
     */
    fun isOpenMarket() = initialOpen
    /**
     * This opens the tracker again, the same call that attachView makes first.
     */
    fun reinitialize() {
        terminalComponentInitializer.open()
    }
}
