/*
 * Loads the watchlist into a LiveData model, optionally keeping only instruments reported by the
 * analytics use case, and writes the edited list's names back to the config repository. Loading
 * runs on the IO dispatcher and reports progress through uiState; saving reports failures through
 * the errors relay instead. saveInstruments only works after load has posted a model.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InstrumentsViewModel2 @Inject constructor(
    private val onlyTradingCentral: Boolean,
    private val getTradingAnalyticsSupportInstruments: GetSortedInstrumentsUseCase,
    private val configRepository: ConfigRepository
) : BaseViewModel() {

    val model = MutableLiveData<Model>()
    val errors = ErrorRelay<Throwable>()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        errors.postValue(throwable)
    }

    fun load() {
        // Posts Done before the work starts; success then posts Idle and any Exception posts
        // UiState.Error.
        uiState.postValue(BaseViewModel.UiState.Done)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val list = loadInstruments()
                model.postValue(
                    Model(
                        data = list.toMutableList(),
                        onlyTradingCentral = onlyTradingCentral
                    )
                )
                uiState.postValue(BaseViewModel.UiState.Idle)
            } catch (e: Exception) {
                uiState.postValue(BaseViewModel.UiState.Error(e))
            }
        }
    }

    suspend fun loadInstruments(): List<InstrumentModel> {
        val items = if (onlyTradingCentral) {
            // Blocks the IO thread until the use case emits its first value; the filter below
            // keeps watchlist entries equal to one in that result.
            val supportInstruments = getTradingAnalyticsSupportInstruments.execute(Unit).blockingFirst()
            configRepository.getWatchlist().filter { instrument ->
                supportInstruments.contains(instrument)
            }
        } else {
            configRepository.getWatchlist()
        }
        return items.map { InstrumentModel(it) }
    }

    fun saveInstruments() {
        // Nothing is saved until a model has been posted by load.
        val data = model.value?.data ?: return
        viewModelScope.launch(exceptionHandler) {
            // Only names are stored, in the list's current order, so in-place edits to Model.data
            // are what gets saved.
            configRepository.setWatchlist(data.map { it.name })
        }
    }

    data class Model(
        var data: MutableList<InstrumentModel>,
        val onlyTradingCentral: Boolean
    )
}
