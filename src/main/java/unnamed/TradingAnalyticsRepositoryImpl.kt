/*
 * Implements TradingAnalyticsRepository by delegating to TradingAnalyticsApi and mapping its DTOs
 * to domain objects. Each query except instruments sends the device's default language. Single
 * results use TradingAnalyticsMapper, and list results use the list mappers.
 */
package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import java.util.Locale
import javax.inject.Inject
import io.reactivex.Single

class TradingAnalyticsRepositoryImpl @Inject constructor(
        private val tradingAnalyticsApi: TradingAnalyticsApi
) : TradingAnalyticsRepository {

    override fun instruments(): Single<List<String>> {
        // Passes the instrument names through unchanged, with no mapping.
        return tradingAnalyticsApi.instruments()
    }

    override fun getTradingAnalytics(id: Int): Single<TradingAnalytics> {
        return tradingAnalyticsApi.detail(id, Locale.getDefault().language)
                .map(TradingAnalyticsMapper.instance)
    }

    override fun getForecasts(instrument: String): Single<List<TradingAnalytics>> {
        return tradingAnalyticsApi
                .forecasts(instrument, Locale.getDefault().language)
                .map(TradingAnalyticsListMapper.instance)
    }

    /**
     * Null filters, limit and offset go to the API unchanged, so paging and filtering are left to
     * the API.
     */
    override fun list(instruments: List<String>?, currencies: List<String>?,
                      onlyLast: Boolean, limit: Int?,
                      offset: Int?): Single<List<TradingAnalytics>> {
        return tradingAnalyticsApi
                .list(Locale.getDefault().language, instruments, currencies, onlyLast, limit,
                        offset)
                .map(TradingAnalyticsListResponseMapper.instance)
    }

}
