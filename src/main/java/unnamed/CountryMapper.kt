/*
 * Converts each country DTO to a domain Country with DtoMapper's toCountry, keeping order and
 * size.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country
import io.reactivex.functions.Function
import unnamed.TradingApi.CountryData

object CountryMapper : Function<List<CountryData>, List<Country>> {
    override fun apply(countryData: List<CountryData>): List<Country> {
        return countryData.map { with(DtoMapper) { it.toCountry() } }
    }
}
