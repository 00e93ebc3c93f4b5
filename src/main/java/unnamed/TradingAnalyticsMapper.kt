/*
 * Converts one TradingAnalyticsArticle into a domain TradingAnalytics through DtoMapper; the
 * repository's detail lookup uses it via the shared companion instance.
 */
package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.functions.Function

class TradingAnalyticsMapper : Function<TradingAnalyticsArticle, TradingAnalytics> {

    companion object {
        val instance = TradingAnalyticsMapper()
    }

    override fun apply(article: TradingAnalyticsArticle): TradingAnalytics {
        return with(DtoMapper) { article.toTradingAnalytics() }
    }


}
