package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.CalendarShareStrings
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.domain.model.NewsShareStrings
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.TradingAnalyticsShareStrings

/**
 * Builds the text to share for an article: the server renders the article with the given labels
 * and returns the link to the shared page. [agent] is the partner agent, if any, credited by the
 * link. Bound to EventsRepository in AppModule.
 */
interface CalendarRepository {

    suspend fun shareText(item: NewsItem, strings: NewsShareStrings, agent: String?): String

    suspend fun createShareText(
        analytics: TradingAnalytics,
        strings: TradingAnalyticsShareStrings,
        agent: String?
    ): String

    suspend fun buildShareText(event: CalendarEvent, strings: CalendarShareStrings, agent: String?): String
}
