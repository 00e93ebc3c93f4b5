package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The trading-analytics (Trading Central) REST API, below NetworkModule's trading-central base URL.
 * [lang] is the device language.
 */
interface TradingAnalyticsApi {

    /**
     * The instruments that have analytics.
     */
    @GET("instruments")
    fun instruments(): Single<List<String>>

    @GET("articles/{id}")
    fun detail(@Path("id") id: Int, @Query("lang") lang: String): Single<TradingAnalyticsArticle>

    /**
     * The current forecasts (one per time frame) of one instrument.
     */
    @GET("forecasts")
    fun forecasts(@Query("instrument") instrument: String, @Query("lang") lang: String): Single<List<TradingAnalyticsArticle>>

    /**
     * Articles, newest first; null filters and paging values are left out of the query.
     */
    @GET("articles")
    fun list(
        @Query("lang") lang: String,
        @Query("instruments") instruments: List<String>?,
        @Query("currencies") currencies: List<String>?,
        @Query("only_last") onlyLast: Boolean,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Single<List<TradingAnalyticsArticle>>
}
