package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.CalendarShareStrings
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.NewsShareStrings
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.TradingAnalyticsShareStrings
import javax.inject.Inject

/**
 * The share texts, rendered by the sharing service (ShareService): each call sends the article
 * with its labels and returns the link to the shared page ("" when the service gives none).
 */
class EventsRepository @Inject constructor(private val api: ShareService) : CalendarRepository {

    override suspend fun shareText(item: NewsItem, strings: NewsShareStrings, agent: String?): String =
        api.fetchNewsShare(DtoMapper.toNewsShare(item, strings), agent.orEmpty()).link.orEmpty()

    override suspend fun createShareText(
        analytics: TradingAnalytics,
        strings: TradingAnalyticsShareStrings,
        agent: String?
    ): String =
        api.fetchTradingAnalyticsShare(DtoMapper.toTradingAnalyticsShare(analytics, strings), agent.orEmpty()).link.orEmpty()

    override suspend fun buildShareText(event: CalendarEvent, strings: CalendarShareStrings, agent: String?): String =
        api.fetchCalendarShare(DtoMapper.toCalendarShare(event, strings), agent.orEmpty()).link.orEmpty()
}
