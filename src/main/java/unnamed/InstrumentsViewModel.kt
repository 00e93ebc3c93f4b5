/*
 * Backs an instrument picker that loads symbols, marks the ones on the stored watchlist as
 * checked, filters them by a search string, and adds or removes watchlist entries.
 * refreshInstruments runs loadInstruments on the IO dispatcher and posts the result into
 * instrumentsLiveData. The mediator combines that list with filterLiveData, so the screen sees the
 * filtered list. Watchlist writes run in coroutines whose failures reach errors through
 * ExceptionHandler.
 */
package unnamed

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * supportOnly picks the symbol source that loadInstruments uses.
 */
class InstrumentsViewModel @Inject constructor(
    private val supportOnly: Boolean,
    private val instrumentProvider: InstrumentProvider,
    private val getTradingAnalyticsSupportInstruments: GetSortedInstrumentsUseCase,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    private val filterLiveData = MutableLiveData<String>()
    private val instrumentsLiveData = MutableLiveData<List<InstrumentItem>>()

    // Slashes are stripped from the filter so that "EUR/USD" matches "EURUSD"
    private val instrumentsMediator = MediatorLiveData<List<InstrumentItem>>().apply {
        // Both sources run the same recompute, so a change to either the list or the filter gives
        // the latest list filtered by the latest text.
        addSource(instrumentsLiveData) {
            value = applyFilter(
                instruments = instrumentsLiveData.value.orEmpty(),
                filter = filterLiveData.value
                    ?.replace("/", "")
                    ?.trim().orEmpty()
            )
        }
        addSource(filterLiveData) {
            value = applyFilter(
                instruments = instrumentsLiveData.value.orEmpty(),
                filter = filterLiveData.value
                    ?.replace("/", "")
                    ?.trim().orEmpty()
            )
        }
    }

    val errors = ErrorRelay<Throwable>()
    /**
     * The CoroutineExceptionHandler companion is the standard context key, so launches that pass
     * this handler use it for uncaught failures.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * Loading starts as soon as the view model is created.
     */
    init {
        refreshInstruments()
    }

    /**
     * An item is checked when its symbol is on the watchlist. For example, watchlist [EURUSD] and
     * symbols [EURUSD, GBPUSD] give checked true and false.
     */
    suspend fun loadInstruments(): List<InstrumentItem> {
        val selectedSymbols = configRepository.getWatchlist()

        // Both branches block on Rx results, which is why refreshInstruments calls this from
        // Dispatchers.IO.
        return if (supportOnly) {
            getTradingAnalyticsSupportInstruments.execute(Unit)
                .blockingFirst()
                .map { InstrumentItem(symbol = it, checked = selectedSymbols.contains(it)) }
        } else {
            instrumentProvider.getInstruments()
                .map(InstrumentFilter)
                .map(InstrumentSymbolMapper)
                .blockingGet()
                .map { InstrumentItem(symbol = it, checked = selectedSymbols.contains(it)) }
        }
    }

    /**
     * Keeps items whose symbol contains the filter, ignoring case, so an empty filter keeps every
     * item. For example, "eur/usd " becomes "eurusd" and matches EURUSD.
     */
    private fun applyFilter(
        instruments: List<InstrumentItem>,
        filter: String
    ): List<InstrumentItem> {
        val filtered = mutableListOf<InstrumentItem>()
        instruments.forEach {
            if (it.symbol.contains(filter, true)) {
                filtered += it
            }
        }
        return filtered
    }

    fun getInstrumentsMediator(): MediatorLiveData<List<InstrumentItem>> {
        return instrumentsMediator
    }

    fun setFilter(filter: String) {
        // postValue lets this be called from any thread, and the mediator recomputes once the
        // value is delivered.
        filterLiveData.postValue(filter)
    }

    fun toggleInstrument(instrument: InstrumentItem) {
        // The adapter has already flipped checked: a now unchecked item was on the list.
        if (!instrument.checked) {
            removeInstrument(instrument)
        } else {
            addInstrument(instrument)
        }
    }

    fun refreshInstruments() {
        // Failures here are caught and posted as UiState.Error rather than going to errors.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                uiState.postValue(UiState.Done)
                instrumentsLiveData.postValue(loadInstruments())
                uiState.postValue(UiState.Idle)
            } catch (e: Exception) {
                uiState.postValue(UiState.Error(e))
            }
        }
    }

    fun addInstrument(instrument: InstrumentItem) {
        // Only the stored watchlist changes here; instrumentsLiveData is not reloaded, so
        // on-screen checked states stay as they were.
        viewModelScope.launch(exceptionHandler) {
            configRepository.addWatchlistItem(instrument.symbol)
        }
    }

    fun removeInstrument(instrument: InstrumentItem) {
        viewModelScope.launch(exceptionHandler) {
            configRepository.removeWatchlistItem(instrument.symbol)
        }
    }
}
