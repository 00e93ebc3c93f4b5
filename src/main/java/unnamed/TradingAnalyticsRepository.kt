package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import io.reactivex.Single

/**
 * Trading-analytics articles and the instruments they cover.
 */
interface TradingAnalyticsRepository {

    fun instruments(): Single<List<String>>

    fun getTradingAnalytics(id: Int): Single<TradingAnalytics>

    fun getForecasts(instrument: String): Single<List<TradingAnalytics>>

    /**
     * A null [instruments] or [currencies] means no filter on it; [onlyLast] keeps only each
     * instrument's latest article.
     */
    fun list(
        instruments: List<String>?,
        currencies: List<String>?,
        onlyLast: Boolean,
        limit: Int?,
        offset: Int?
    ): Single<List<TradingAnalytics>>
}
