package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.Country
import io.reactivex.Single
import java.util.Locale

/**
 * The economic calendar: its countries and its events. Bound to CalendarRepositoryImpl in
 * AppModule.
 */
interface CalendarSource {

    fun getCountries(): Single<List<Country>>

    /**
     * One page of the events between [from] and [to] of at least [importance], limited to the
     * given country and currency codes (empty: all).
     */
    fun getCalendarEvents(
        importance: Int,
        countries: List<String>,
        currencies: List<String>,
        from: CalendarDate,
        to: CalendarDate,
        page: Int,
        pageSize: Int
    ): Single<List<CalendarEvent>>

    /**
     * A calendar day; its string form is the one the calendar API takes, e.g. "2024-03-05".
     * [month] runs from 1 to 12.
     */
    data class CalendarDate(val year: Int, val month: Int, val day: Int) {
        override fun toString(): String = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
    }
}
