package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The forex news service (its base URL is the news feed of the day).
 */
interface NewsApi {

    /**
     * The languages news are published in.
     */
    @GET("languages/")
    suspend fun fetchIds(): List<String>

    @GET("article/")
    suspend fun fetchNewsItem(@Query("lang") language: String?, @Query("id") id: String?): NewsItemDto

    /**
     * A page of news, newest first. Dates are yyyy-MM-dd; [pairs] is a comma-separated list of
     * currency pairs. Null arguments are left out of the request.
     */
    @GET("articles/")
    suspend fun fetchNewsList(
        @Query("lang") language: String?,
        @Query("date_from") fromDate: String?,
        @Query("date_to") toDate: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("pairs") pairs: String?
    ): NewsListResponse

    data class NewsListResponse(@SerializedName("results") val results: List<NewsItemDto>)
}
