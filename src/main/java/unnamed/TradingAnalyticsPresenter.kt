/*
 * View model that loads trading analytics for one account on construction and keeps the latest
 * result in a replaying shared flow. The load runs on the IO dispatcher, blocks on the
 * repository's result, emits it and logs an article screen event. Failures go to onOuterError as a
 * fullscreen error whose retry runs the load again. The accessors read the flow's replay cache, so
 * they see only the last emitted value.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.AnalyticsArticleScreenEvent
import com.miralio.android.pa.domain.model.TradingAnalytics
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TradingAnalyticsPresenter @Inject constructor(
    private val accountId: Int,
    private val repository: TradingAnalyticsRepository,
    private val shareTradingAnalytics: TradingAnalyticsShareUseCase,
    private val experimentManager: ExperimentManager,
) : BaseViewModel() {

    /**
     * replay = 1 keeps the last value for new collectors and for replayCache reads.
     */
    val analyticsState: MutableSharedFlow<TradingAnalytics> = MutableSharedFlow(replay = 1)

    val isShareEnabled: Boolean =
        experimentManager.resolveGroup(ExperimentManager.ArticleShareExperiment) ==
            ExperimentManager.Variant.B

    init {
        loadAnalytics()
    }

    fun getInstrument(): String? {
        return analyticsState.replayCache.firstOrNull()?.instrument
    }

    private fun loadAnalytics() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                uiState.postValue(UiState.Done)
                val money = repository.getTradingAnalytics(accountId).blockingGet()
                uiState.postValue(UiState.Idle)
                analyticsState.tryEmit(money)
                AnalyticsTracker2
                    .trackEvent(
                        AnalyticsArticleScreenEvent(
                            money.instrument,
                            money.timeFrame.id
                        )
                    )
            } catch (e: Exception) {
                onOuterError(e, ErrorShowType.FULLSCREEN) { loadAnalytics() }
            }
        }
    }

    suspend fun getShareText(): String {
        // Throws NoSuchElementException if it is called before any analytics have been emitted.
        return shareTradingAnalytics.buildShareText(analyticsState.replayCache.first())
    }

    fun hasSingleAnalytics(): Boolean = analyticsState.replayCache.size == 1 && isShareEnabled
}
