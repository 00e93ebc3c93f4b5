/*
 * Converts a list of TradingAnalyticsArticle DTOs into domain TradingAnalytics objects, keeping
 * order, via DtoMapper's extension; the companion holds a shared instance.
 */
package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.functions.Function

class TradingAnalyticsListMapper : Function<List<TradingAnalyticsArticle>, List<TradingAnalytics>> {

    companion object {
        val instance = TradingAnalyticsListMapper()
    }

    override fun apply(articles: List<TradingAnalyticsArticle>): List<TradingAnalytics> {
        // Each element is converted independently, so an empty input gives an empty output.
        return articles.map { with(DtoMapper) { it.toTradingAnalytics() } }
    }

}
