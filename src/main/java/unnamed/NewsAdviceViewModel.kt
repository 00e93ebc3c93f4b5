/*
 * Keeps a load state for advice, fed by a news status buffer and gated by an enabled flag. Every
 * new value of the enabled flag, including the initial true, triggers a forced refreshNews. That
 * refresh either reports an empty result for an empty watchlist or sends a new filter to the
 * buffer. Statuses coming from the buffer are then re-emitted as the advice state.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import javax.inject.Inject

class NewsAdviceViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    private val newsContext: StatusBufferHolder,
    private val adviceContext: AdviceContext,
) : BaseViewModel() {

    /**
     * Stays null until the first refresh that reaches a branch, so an unforced refresh before then
     * changes nothing.
     */
    private var newsIds: List<String>? = null
    private val enabledState = MutableStateFlow(true)
    private var adviceState = MutableStateFlow<LoadState>(LoadState.Empty)

    init {
        viewModelScope.launch {
            // StateFlow replays its current value at once, so this refresh runs on creation and
            // then only when the value actually changes.
            enabledState.collect {
                refreshNews(true)
            }
        }

        viewModelScope.launch {
            newsContext.statuses.collect {
                // While enabled with an empty watchlist, buffer statuses are dropped so the
                // Loaded(0) set by refreshNews stays in place.
                if (enabledState.value && newsIds?.isEmpty() == true) return@collect
                adviceState.emit(it)
            }
        }
    }

    fun getAdviceState(): Flow<LoadState> = adviceState

    fun isAdviceEnabled() = adviceContext.isEnabled

    fun refreshNews(force: Boolean) {
        viewModelScope.launch {
            try {
                val isEnabled = enabledState.value
                // When disabled, ids is empty and only the second branch can match, which sends an
                // empty filter.
                val ids = if (isEnabled) configRepository.getWatchlist() else emptyList()
                when {
                    isEnabled && ids.isEmpty() -> {
                        adviceState.emit(LoadState.Loaded(0))
                        newsIds = emptyList()
                    }
                    // Without force, reload only when a previous list exists and differs
                    force || (newsIds != null && newsIds != ids) -> {
                        newsContext.offerFilter(NewsFilter(ids))
                        newsIds = ids
                    }
                }
            } catch (e: Exception) {
                // The retry action given to onOuterError repeats the refresh with the same force
                // flag.
                onOuterError(e) { refreshNews(force) }
            }
        }
    }

    fun setEnabled(value: Boolean) {
        enabledState.value = value
    }

}
