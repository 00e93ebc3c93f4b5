/*
 * Retrofit API for three share endpoints, each turning content into a shareable link. Every call
 * POSTs a JSON body built by Gson from an article object plus a set of label strings, and passes
 * an agent value as a query parameter. The server answers with a ShareResponse whose link may be
 * absent. All three methods suspend, so they must be called from a coroutine.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface ShareService {
    /**
     * The relative path is resolved against the Retrofit base URL, and agent is appended as
     * ?agent=<value>.
     */
    @POST("trading-central")
    suspend fun fetchTradingAnalyticsShare(@Body request: TradingAnalyticsRequest, @Query("agent") agent: String): ShareResponse

    @POST("calendar")
    suspend fun fetchCalendarShare(@Body request: CalendarRequest, @Query("agent") agent: String): ShareResponse

    @POST("fxnews")
    suspend fun fetchNewsShare(@Body request: NewsRequest, @Query("agent") agent: String): ShareResponse

    /**
     * Each request class serializes to the same body shape, an "article" key holding the content
     * and a "strings" key holding its labels.
     */
    data class TradingAnalyticsRequest(
        @SerializedName("article") val article: TradingAnalyticsArticle,
        @SerializedName("strings") val strings: DataTradingAnalyticsStrings,
    )

    data class NewsRequest(
        @SerializedName("article") val article: NewsItemDto,
        @SerializedName("strings") val strings: DataNewsShareStrings,
    )

    data class CalendarRequest(
        @SerializedName("article") val article: DataCalendarEvent,
        @SerializedName("strings") val strings: DataCalendarShareStrings,
    )

    /**
     * Labels and descriptions sent with the analytics article, each under the JSON key given by
     * its annotation.
     */
    data class DataTradingAnalyticsStrings(
        @SerializedName("alternativeScenarioTitle") val alternativeScenarioTitle: String,
        @SerializedName("commentTitle") val commentTitle: String,
        @SerializedName("currentTrendTitle") val currentTrendTitle: String,
        @SerializedName("description") val description: String,
        @SerializedName("intradayChangeDescription") val intradayChangeDescription: String,
        @SerializedName("intradayTitle") val intradayTitle: String,
        @SerializedName("lastTitle") val lastTitle: String,
        @SerializedName("mediumTermTitle") val mediumTermTitle: String,
        @SerializedName("mtChangeDescription") val mtChangeDescription: String,
        @SerializedName("ourPreferenceTitle") val ourPreferenceTitle: String,
        @SerializedName("pivotTitle") val pivotTitle: String,
        @SerializedName("resistanceTitle") val resistanceTitle: String,
        @SerializedName("shortTermTitle") val shortTermTitle: String,
        @SerializedName("stChangeDescription") val stChangeDescription: String,
        @SerializedName("supportTitle") val supportTitle: String,
    )

    /**
     * News shares send only a disclaimer as extra text.
     */
    data class DataNewsShareStrings(
        @SerializedName("disclaimer") val disclaimer: String,
    )

    data class DataCalendarShareStrings(
        @SerializedName("actualTitle") val actualTitle: String,
        @SerializedName("consensusTitle") val consensusTitle: String,
        @SerializedName("linkTitle") val linkTitle: String,
        @SerializedName("previousTitle") val previousTitle: String,
        @SerializedName("volatilityTitle") val volatilityTitle: String,
    )

    /**
     * The link is nullable, so callers must handle a response that has no link, for example when
     * the key is missing from the JSON.
     */
    data class ShareResponse(@SerializedName("link") val link: String?)
}
