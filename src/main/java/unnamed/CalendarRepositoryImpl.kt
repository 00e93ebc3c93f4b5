/*
 * Implements CalendarSource on top of CalendarApi and turns the API's DTOs into domain models.
 * Countries are mapped one by one with the injected Context, then passed through CountrySorter.
 * Calendar event queries are sent with the device language and joined filter strings, and the
 * response is converted by CalendarEventMapper.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.Country
import java.util.Locale
import javax.inject.Inject
import io.reactivex.Single

class CalendarRepositoryImpl @Inject constructor(
        private val context: Context,
        private val api: CalendarApi
) : CalendarSource {

    override fun getCountries(): Single<List<Country>> {
        // The inner map converts each DTO in emission order, so an empty response yields an empty
        // list.
        return api.countries()
                .map { it.map { DtoMapper.toCountry(context, it) } }
                .map(CountrySorter)
    }

    override fun getCalendarEvents(importance: Int, countries: List<String>,
                                   currencies: List<String>, from: CalendarSource.CalendarDate,
                                   to: CalendarSource.CalendarDate, page: Int,
                                   pageSize: Int): Single<List<CalendarEvent>> {
        // Filter lists are comma-joined and upper-cased; for example, ["us", "gb"] becomes
        // "US,GB", and an empty list becomes an empty string. Dates are sent in their toString
        // form.
        return api.list(Locale.getDefault().language.toLowerCase(),
                from.toString(), to.toString(), importance, countries.joinToString(",").toUpperCase(),
                currencies.joinToString(",").toUpperCase(), page, pageSize)
                .map(CalendarEventMapper.instance)
    }

}
