package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import java.util.Locale
import javax.inject.Inject

class TradingAnalyticsRepositoryImpl @Inject constructor(
        private val tradingAnalyticsApi: TradingAnalyticsApi
) : TradingAnalyticsRepository {

    /**
     * Instrument names come straight from the API, with no mapping.
     */
    override fun getInstruments(): t03<List<String>> {
        return tradingAnalyticsApi.instruments()
    }

    /**
     * The language goes as given by the default locale, not lowercased as in the calendar request.
     */
    override fun getTradingAnalytics(id: Int): t03<TradingAnalytics> {
        return tradingAnalyticsApi.detail(id, Locale.getDefault().language)
                .y(TradingAnalyticsMapper.instance)
    }

    override fun getForecasts(instrument: String): t03<List<TradingAnalytics>> {
        return tradingAnalyticsApi
                .forecasts(instrument, Locale.getDefault().language)
                .y(TradingAnalyticsListMapper.instance)
    }

    /**
     * Nullable filters and paging values are passed to the API unchanged.
     */
    override fun getAnalyticsList(instruments: List<String>?, currencies: List<String>?,
                                  shouldFilter: Boolean, page: Int?,
                                  pageSize: Int?): t03<List<TradingAnalytics>> {
        return tradingAnalyticsApi
                .list(Locale.getDefault().language, instruments, currencies, shouldFilter, page,
                        pageSize)
                .y(TradingAnalyticsListResponseMapper.instance)
    }

}
