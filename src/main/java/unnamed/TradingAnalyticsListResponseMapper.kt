/*
 * Performs the same element-wise, order-preserving DTO-to-domain conversion as
 * TradingAnalyticsListMapper; the repository's paged list query uses this one through its shared
 * instance.
 */
package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.functions.Function

class TradingAnalyticsListResponseMapper : Function<List<TradingAnalyticsArticle>,
        List<TradingAnalytics>> {
    companion object {
        val instance = TradingAnalyticsListResponseMapper()
    }

    override fun apply(articles: List<TradingAnalyticsArticle>): List<TradingAnalytics> {
        return articles.map { with(DtoMapper) { it.toTradingAnalytics() } }
    }

}
