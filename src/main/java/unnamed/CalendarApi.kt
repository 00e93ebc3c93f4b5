package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The economic calendar service (relative to the v1 API url).
 */
interface CalendarApi {

    /** The codes of the countries that have events, e.g. "US". */
    @GET("calendar/countries")
    fun countries(): Single<List<String>>

    /**
     * One page of events. Dates are "yyyy-MM-dd"; countries and currencies are comma-separated
     * codes, empty for all.
     */
    @GET("calendar/events")
    fun list(
        @Query("lang") language: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("importance") importance: Int,
        @Query("countries") countries: String,
        @Query("currencies") currencies: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): Single<CalendarEventsDto>
}
