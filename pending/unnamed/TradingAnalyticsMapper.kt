package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics

/**
 * Shared stateless instance that turns one article into a TradingAnalytics.
 */
class TradingAnalyticsMapper : a23<TradingAnalyticsArticle, TradingAnalytics> {

    companion object {
        val instance = TradingAnalyticsMapper()
    }

    override fun apply(article: TradingAnalyticsArticle): TradingAnalytics {
        return DataMappers.DefaultNewsMapper.toTradingAnalytics(article)
    }


}
