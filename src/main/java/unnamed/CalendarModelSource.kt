package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import javax.inject.Inject

/**
 * The view model of the economic calendar event screen: the event and its share text.
 */
class CalendarModelSource @Inject constructor(
    private val event: CalendarEvent,
    private val shareProvider: CalendarShareProvider,
    experimentManager: ExperimentManager
) : BaseViewModel() {

    /** Sharing is offered only to the article-share experiment's group B, as for news and analytics. */
    private val shareEnabled =
        experimentManager.resolveGroup(ExperimentManager.ArticleShareExperiment) == ExperimentManager.Variant.B

    fun getEvent(): CalendarEvent = event

    fun canShare(): Boolean = shareEnabled

    suspend fun loadShareText(): String = shareProvider.buildShareText(event)
}
