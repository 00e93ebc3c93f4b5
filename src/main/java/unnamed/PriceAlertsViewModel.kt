/*
 * Loads the symbols of all instruments and the user's price alerts, and exposes them as LiveData
 * for a screen. Each alert still pending is turned into a model that carries its instrument plus
 * live streams of the current quote and of the distance from the alert price in points.
 * Subscriptions to these streams are registered with the base view model under keys, so deleting
 * alerts can detach them first. Coroutine failures take one of two paths: load failures go through
 * stateErrorHandler into uiState, and delete failures go through alertErrorHandler into the errors
 * relay.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.DeletedAlertEvent
import com.miralio.android.pa.analytics.DeletedAllAlertEvent
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PriceAlertsViewModel @Inject constructor(
    private val origin: ScreenName,
    private val instruments: InstrumentProvider,
    private val quotes: QuotesProvider,
    private val repository: AlertRepository
) : BaseViewModel() {

    /**
     * Replaced whole on each repository emission, holding only alerts that are not yet executed
     * and whose instrument was found, sorted by symbol.
     */
    val alerts = MutableLiveData<List<PriceAlertModel>>()
    val errors = ErrorRelay<Throwable>()
    val symbols = MutableLiveData<List<String>>()

    private val alertErrorHandler = AlertErrorHandler(this)
    private val stateErrorHandler = StateErrorHandler(this)

    init {
        init()
    }

    /**
     * Runs both loads; the init block calls it once at construction.
     */
    fun init() {
        loadInstruments()
        loadAlerts()
    }

    private fun loadAlerts() {
        // Any exception thrown here, including one from the collect, reaches stateErrorHandler,
        // which logs it and posts an error state.
        viewModelScope.launch(stateErrorHandler) {
            uiState.value = UiState.Done
            repository.observeAlerts(null).collect { list ->
                uiState.value = UiState.Idle
                // Executed alerts are filtered out, and mapNotNull drops alerts whose instrument
                // lookup returns null.
                val models = list
                    .filter { alert -> alert.executed.not() }
                    .mapNotNull { alert -> createItem(alert) }
                alerts.value = models.sortedWith(SymbolComparator())
            }
        }
    }

    private fun loadInstruments() {
        // doOnSuccess runs before onErrorReturnItem, so when the lookup fails the empty fallback
        // list is never posted to symbols.
        instruments.getInstruments()
            .map(SymbolMapper)
            .doOnSuccess { this.symbols.postValue(it) }
            .onErrorReturnItem(emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    fun deleteAlert(alert: PriceAlertModel) {
        // The alert's points subscription is detached before the coroutine starts, so it stops
        // even if the repository delete then fails.
        disposeAlert(alert.alert)
        viewModelScope.launch(alertErrorHandler) {
            repository.deleteAlert(alert.alert.id)
            AnalyticsTracker2.trackEvent(DeletedAlertEvent(alert.alert.instrument, alert.alert.repeat, origin))
        }
    }

    /**
     * The key "alert<id>" must match the one disposeAlert detaches.
     */
    fun bindAlertLifecycle(disposable: Disposable, alert: PriceAlert) = attachDisposable(disposable, "alert${alert.id}")

    fun refreshQuotes() {
        alerts.value?.map { it.instrument.symbol }?.distinct()?.forEach { deleteAlertsForSymbol(it) }
    }

    fun deleteAlertsForSymbol(symbol: String) {
        val items = alerts.value ?: return
        // Only the points subscriptions of alerts with this symbol are detached, and the
        // "quote_<symbol>" subscriptions stay attached.
        items.filter { it.instrument.symbol == symbol }.forEach { disposeAlert(it.alert) }
        viewModelScope.launch(alertErrorHandler) {
            repository.cancelAlert(symbol)
            AnalyticsTracker2.trackEvent(DeletedAllAlertEvent(symbol, origin))
        }
    }

    private fun createItem(alert: PriceAlert): PriceAlertModel? {
        // blockingGet waits on the collecting thread for the instrument, and a null result skips
        // this alert.
        val instrument = instruments.getInstrument(alert.instrument).blockingGet() ?: return null
        // replayingShare lets points and latestQuote share one upstream quote subscription and
        // replays the last quote to a late subscriber.
        val quote = quotes.online(instrument.symbol).replayingShare()
        val points = quote.map { q -> computePointDistance(alert, q, instrument) }
            .applySchedulers()
            .doOnSubscribe { bindAlertLifecycle(it, alert) }
        val latestQuote = quote
            .applySchedulers()
            .doOnSubscribe { attachDisposable(it, "quote_${instrument.symbol}") }

        return PriceAlertModel(alert, instrument, points, latestQuote)
    }

    private fun disposeAlert(alert: PriceAlert) = detachFromLifecycle("alert${alert.id}")

    private fun computePointDistance(alert: PriceAlert, quote: Quote, instrument: Instrument): Double {
        val (alertPrice, quotePrice) = when (alert.type) {
            PriceAlert.Type.Bid -> alert.price to quote.bid
            PriceAlert.Type.Ask -> alert.price to quote.ask
        }
        // Positive when the alert price is above the chosen quote side, e.g. price 1.1050, bid
        // 1.1000, pointValue 0.0001 gives about 50.
        return (alertPrice - quotePrice) / instrument.pointValue
    }

    private object SymbolMapper : Function<List<Instrument>, List<String>> {
        override fun apply(it: List<Instrument>) = it.map { it.symbol }
    }

    /**
     * sortedWith is stable, so alerts that share a symbol keep the order the repository gave them.
     */
    private class SymbolComparator : Comparator<PriceAlertModel> {
        override fun compare(a: PriceAlertModel, b: PriceAlertModel) =
            compareValues(a.instrument.symbol, b.instrument.symbol)
    }

    private class StateErrorHandler(
        private val viewModel: PriceAlertsViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.logger.error(exception)
            viewModel.uiState.postValue(UiState.Error(exception))
        }
    }

    private class AlertErrorHandler(
        private val viewModel: PriceAlertsViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.logger.error(exception)
            viewModel.errors.postValue(exception)
        }
    }
}
