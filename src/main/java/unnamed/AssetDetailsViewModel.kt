/*
 * Exposes LiveData for one symbol's details screen: calendar and analytics load states, whether a
 * pending price alert exists, whether the symbol is in the watchlist, and the current trading
 * session. The init block subscribes to each source, posts values with postValue so they can
 * arrive off the main thread, and passes every subscription to attachToLifecycle(this).
 * loadInstrument publishes the session and schedules itself to run again at the next opening or
 * closing time. toggleFavorite decides from the last isFavorite value, so it depends on the
 * watchlist flow having emitted.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.AssetStarred
import com.miralio.android.pa.analytics.AssetUnstarred
import com.miralio.android.pa.domain.model.PriceAlert
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import io.reactivex.functions.Function
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlowable

class AssetDetailsViewModel @Inject constructor(
    calendarContext: CalendarContext,
    analyticContext: InstrumentRepository2,
    priceAlertsRepository: AlertRepository,
    private val addInstrument: AddSymbolUseCase,
    @Named("symbol") val symbol: String,
    private val configRepository: ConfigRepository,
    private val instrumentProvider: InstrumentProvider,
) : BaseViewModel() {

    val calendarState = MutableLiveData<LoadState>()
    val analyticsState = MutableLiveData<LoadState>()
    val isFavorite = MutableLiveData<Boolean>()
    val hasAlerts = MutableLiveData<Boolean>()

    val scheduleState =  MutableLiveData<TradingSession>()

    init {

        calendarContext.state.subscribe { calendarState.postValue(it) }.attachToLifecycle(this)

        analyticContext.state.subscribe { analyticsState.postValue(it) }.attachToLifecycle(this)

        // A failure in the alerts flow becomes a single false, after which onErrorReturn completes
        // the stream and hasAlerts gets no further updates.
        AlertExistsFlow(priceAlertsRepository.observeAlerts(symbol))
            .asFlowable()
            .onErrorReturn(HasAlertsErrorMapper)
            .subscribe { hasAlerts.postValue(it) }
            .attachToLifecycle(this)

        FavoriteFlow(configRepository.getWatchlistFlow(), this)
            .asFlowable()
            .onErrorReturn(FavoriteErrorMapper)
            .subscribe { isFavorite.postValue(it) }
            .attachToLifecycle(this)

        loadInstrument()
    }

    fun addToWatchlist() {
        addInstrument.execute(AddSymbolUseCase.Params(symbol)).subscribe()
    }

    private fun loadInstrument() {

        // Uses value rather than postValue, so this handler must be called on the main thread.
        val scheduleHandler =  { schedule: TradingSession ->
            scheduleState.value = schedule

            // Next session change: closing time while open, opening time otherwise
            val realTime = if (schedule.isOpen ) schedule.closeTime else schedule.openTime

            realTime?.let {

                // Only a positive delay launches a reload; a null or past time leaves the schedule
                // unchanged until loadInstrument is called again.
                val delayTime = Date(it).millisecondsToNow()

                // Reload the instrument once the session state changes
                if (delayTime > 0L) {
                    // Runs in viewModelScope, so a pending reload is cancelled when the view model
                    // is cleared; each reload that finds a future change schedules the next one,
                    // forming a chain.
                    viewModelScope.launch {
                        delay(delayTime)
                        loadInstrument()
                    }
                }
            }
        }

        instrumentProvider.getInstrument(symbol)
            .applySchedulers()
            .subscribe ({
                scheduleHandler(it.checkOpenTimeNow())
            }) {
                // A failed load is only logged and schedules nothing, which ends the reload chain.
                logger.error(it)
            }
            .attachToLifecycle(this)
    }

    /**
     * Both error mappers return false for any throwable, so an error reads as "no alert" or "not a
     * favorite".
     */
    private object HasAlertsErrorMapper: Function<Throwable, Boolean> {
        override fun apply(t: Throwable): Boolean {
            return false
        }
    }

    private object FavoriteErrorMapper : io.reactivex.functions.Function<Throwable, Boolean> {
        override fun apply(t: Throwable): Boolean {
            return false
        }
    }

    // Emits whether the first alert of the list is still pending
    private class AlertExistsFlow(private val flow: Flow<List<PriceAlert>>): Flow<Boolean> {
        /**
         * Only the first element is checked: [executed, pending] emits false, and an empty list
         * also emits false.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                val alert = it.firstOrNull()
                var hasAlerts = alert != null && !alert.executed
                collector.emit(hasAlerts)
            }
        }
    }

    private class FavoriteFlow(
        private val flow: Flow<List<String>>,
        private val viewModel: AssetDetailsViewModel
    ): Flow<Boolean> {
        /**
         * Emits once per upstream list, even if the result equals the previous one; duplicate
         * entries of the symbol still give true.
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect {
                collector.emit(it.contains(viewModel.symbol))
            }
        }
    }

    /**
     * A null isFavorite, before the watchlist flow has emitted, counts as not favorite and adds
     * the symbol; the analytics event is sent before the repository call, and isFavorite is not
     * changed here.
     */
    fun toggleFavorite() {
        viewModelScope.launch {
            if (isFavorite.value == true) {
                AnalyticsTracker2.trackEvent(AssetUnstarred("details", symbol))
                configRepository.removeWatchlistItem(symbol)
            } else {
                AnalyticsTracker2.trackEvent(AssetStarred("details", symbol))
                configRepository.addWatchlistItem(symbol)
            }
        }
    }
}
