/*
 * Backs a price-alert screen for one symbol: on creation it loads the instrument, then streams
 * that symbol's alerts and live quotes into LiveData. Each quote goes to instrumentQuote and to
 * quoteSubject, which every alert model reads to compute its distance from the alert price.
 * Per-alert subscriptions are keyed "alert"+id so deletion can detach them; load failures set
 * uiState, while delete failures go to errors.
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
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PriceAlertViewModel @Inject constructor(
    @Named("symbol") val symbol: String,
    private val origin: ScreenName,
    private val instrumentProvider: InstrumentProvider,
    private val quotesProvider: QuotesProvider,
    private val repository: AlertRepository,
) : BaseViewModel() {

    /**
     * Replays the latest quote to new subscribers, so distance streams created after quotes start
     * get a value at once.
     */
    private val quoteSubject = BehaviorSubject.create<Quote>()
    val instrumentQuote = MutableLiveData<Pair<Instrument, Quote>>()

    val alerts = MutableLiveData<List<PriceAlertModel>>()
    val errors = SingleEvent<Throwable>()

    /**
     * CoroutineExceptionHandler here is its companion Key, so each handler installs itself in the
     * context as the coroutine's exception handler.
     */
    private val errorLogHandler = ErrorLogHandler(CoroutineExceptionHandler, this)
    private val stateErrorHandler = StateErrorHandler(CoroutineExceptionHandler, this)

    init {
        loadInstrument()
    }

    fun loadInstrument() {
        viewModelScope.launch(stateErrorHandler) {
            uiState.setValue(UiState.Done)
            // blockingGet waits for the provider's result, so it runs on the IO dispatcher rather
            // than the main thread.
            val instrument = withContext(Dispatchers.IO) {
                instrumentProvider.getInstrument(symbol).blockingGet()
            }
            // loadAlerts collects until its flow ends, so it runs as a child coroutine so that
            // subscribeQuotes below is not held back.
            launch {
                loadAlerts(instrument)
            }
            subscribeQuotes(instrument)
            uiState.setValue(UiState.Idle)
        }
    }

    fun deleteAlert(id: String) {
        viewModelScope.launch(errorLogHandler) {
            // Disposes the alert's distance subscription by the same key distanceStream attached
            // it under.
            detachFromLifecycle("alert" + id)
            repository.deleteAlert(id)
            alerts.value?.find { it.alert.id == id }?.let { item ->
                AnalyticsTracker2.trackEvent(
                    DeletedAlertEvent(item.alert.instrument, item.alert.repeat, origin)
                )
            }
        }
    }

    fun deleteAllAlerts() {
        viewModelScope.launch(errorLogHandler) {
            alerts.value?.forEach { item ->
                detachFromLifecycle("alert" + item.alert.id)
            }
            // Cancels by the key built from InstrumentUtils.stripLowerCase(symbol), the same key
            // loadAlerts observes, rather than per alert id.
            repository.cancelAlert(InstrumentUtils.stripLowerCase(symbol))
            AnalyticsTracker2.trackEvent(DeletedAllAlertEvent(symbol, origin))
        }

    }

    // Distance from the alert price to the current quote, in points.
    private fun distanceStream(alert: PriceAlert, instrument: Instrument): Observable<Double> =
        quoteSubject.hide().map(PriceDistanceMapper(alert, instrument)).doOnSubscribe {
            attachDisposable(it, "alert" + alert.id)
        }

    private fun subscribeQuotes(instrument: Instrument) {
        val disposable = quotesProvider.online(symbol)
            .applySchedulers()
            .subscribe(
                {
                    // postValue accepts calls from any thread; the same quote then feeds every
                    // alert's distance stream through quoteSubject.
                    instrumentQuote.postValue(instrument to it)
                    quoteSubject.onNext(it)
                }
            ) {
                logger.error(it)
            }
        disposable.attachToLifecycle(this, "quotes")
    }

    suspend fun loadAlerts(instrument: Instrument) {
        // Each emitted list is rebuilt into fresh PriceAlertModels, each with its own distance
        // stream, and replaces alerts wholesale.
        repository.observeAlerts(InstrumentUtils.stripLowerCase(symbol))
            .map { list ->
                list.map { alert ->
                    PriceAlertModel(
                        alert,
                        instrument, distanceStream(alert, instrument), quoteSubject.hide()
                    )
                }
            }
            .collect {
                alerts.setValue(it)
            }
    }

    class ErrorLogHandler(
        key: CoroutineContext.Key<*>,
        val viewModel: PriceAlertViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The exception is logged and delivered through errors; uiState is left unchanged.
            viewModel.logger.error(exception)
            viewModel.errors.setValue(exception)
        }
    }

    class StateErrorHandler(
        key: CoroutineContext.Key<*>,
        val viewModel: PriceAlertViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.logger.error(exception)
            viewModel.uiState.setValue(BaseViewModel.UiState.Error(exception))
        }
    }

    class PriceDistanceMapper(val alert: PriceAlert, val instrument: Instrument) :
        Function<Quote, Double> {
        override fun apply(quote: Quote): Double {
            val quotePrice = when (alert.type) {
                PriceAlert.Type.Bid -> quote.bid
                PriceAlert.Type.Ask -> quote.ask
            }

            // Example: a Bid alert at 1.1050 with bid 1.1000 and pointValue 0.0001 gives (1.1050 -
            // 1.1000) / 0.0001 = 50.0; the result is positive when the alert price is above the
            // quote.
            return (alert.price - quotePrice) / instrument.pointValue
        }
    }
}
