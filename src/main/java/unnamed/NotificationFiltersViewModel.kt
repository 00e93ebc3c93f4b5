/*
 * Keeps the notification filter toggles in step across local settings, a LiveData the screen
 * observes, and the server. On creation it builds filters from config, publishes them, then
 * fetches the server copy for the push device id and either pushes the local copy up or adopts the
 * remote one. Which way it goes depends on the recorded first app version. saveFilters writes user
 * choices to config, then LiveData, then the server.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.domain.model.Filters
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NotificationFiltersViewModel @Inject constructor(
    private val notificationsRepository: FiltersRepository,
    private val config: AppSettings2,
    private val appConfig: AppSettings,
) : BaseViewModel() {

    /**
     * Shared by both coroutines, so a failure in loading, syncing or saving is logged and shown as
     * UiState.Error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        logger.error(throwable)
        uiState.value = UiState.Error(throwable)
    }

    val filtersLiveData = MutableLiveData<Filters?>()

    init {
        viewModelScope.launch(exceptionHandler) {
            val filters = buildFilters()
            // IMPORTANT: first set the loaded values so the 'native' ui filters works on its own
            // after that sync with the server (if there is any change)
            filtersLiveData.value = filters
            // Without a push device id the screen keeps the local filters and the server is never
            // asked.
            val deviceId = appConfig.getPushDeviceId() ?: return@launch
            val remoteFilters = notificationsRepository.getFilters(deviceId)
            // on this release the server's filters win, otherwise the local ones are pushed
            if (appConfig.getFirstAppVersion() != "2.51.3-broker-release") {
                // Filters equality decides this, so an unchanged set causes no upload.
                if (filters != remoteFilters) {
                    val pushDeviceId = appConfig.getPushDeviceId() ?: return@launch
                    notificationsRepository.updateFilters(pushDeviceId, filters)
                }
            } else {
                if (filters != remoteFilters) {
                    // The remote values only reach the LiveData; nothing here writes them into
                    // config.
                    filtersLiveData.value = remoteFilters
                }
            }
        }
    }

    private fun buildFilters(): Filters {
        // The sixth argument is always true rather than read from config.
        return Filters(
            config.isNewsPush,
            config.isCalendarPush,
            config.isTradingSignalsPush,
            config.isFinancialPush,
            config.isTradingPush,
            true,
            config.isPriceExtremesPush
        )
    }

    /**
     * Config is changed before the upload, so a missing device id or a failed update still leaves
     * the choice saved locally.
     */
    fun saveFilters(filters: Filters) {
        viewModelScope.launch(exceptionHandler) {
            applyToConfig(filters)
            filtersLiveData.value = filters
            notificationsRepository.updateFilters(appConfig.getPushDeviceId() ?: return@launch, filters)
        }
    }

    private fun applyToConfig(filters: Filters) {
        config.setTradingSignalsPush(filters.signalsEnabled)
        config.setNewsPush(filters.newsEnabled)
        config.setCalendarPush(filters.calendarEnabled)
        config.setTradingPush(filters.tradingEnabled)
        config.setFinancialPush(filters.financeEnabled)
        config.setPriceExtremesPush(filters.priceEnabled)
    }
}
