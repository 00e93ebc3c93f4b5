/*
 * Loads the instrument list into the shared SelectionState from a coroutine on the main
 * dispatcher. It also remembers the last request so retry() can repeat it. Attaching a view starts
 * a non-refresh load, and destroy cancels the scope before the base cleanup.
 */
package unnamed

import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import javax.inject.Inject

class TradingAnalyticsDetailsPresenter @Inject constructor(
    private val config: AppSettings,
    private val analyticsContext: SelectionState,
    private val configRepository: ConfigRepository,
) : BaseDisposableViewModel<DetailsView>() {

    private val scope = CoroutineScope(Dispatchers.Main)

    private var onRetry: () -> Unit = {}

    override fun destroy() {
        // Cancelling first stops pending loads from pushing into the selection state after
        // teardown.
        scope.cancel()
        super.destroy()
    }

    fun retry() {
        onRetry()
    }

    fun loadConfig(refresh: Boolean) {
        scope.launch {
            try {
                // A broker build always sends the expanded instrument groups, whatever refresh is.
                // Otherwise only refresh fetches the watchlist, and anything else sends an empty
                // Optional.
                analyticsContext.getItems().onNext(
                    if (config.isBrokerBuild) {
                        Optional.of(SymbolCatalog.expandGroups(config.getInstrumentGroups()))
                    } else if (refresh) {
                        Optional.of(configRepository.getWatchlist())
                    } else {
                        Optional.empty()
                    }
                )
            } catch (e: Exception) {
                lifecycle.error(e)
            }
        }
        // launch only schedules the coroutine, so this is set at once. retry() repeats the same
        // refresh flag even while a load is still running.
        onRetry = { loadConfig(refresh) }
    }

    override fun attachView(view: DetailsView) {
        super.attachView(view)
        loadConfig(false)
    }
}
