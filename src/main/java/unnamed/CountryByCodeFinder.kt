/*
 * Finds the first country whose code equals the location's country code, ignoring case, as an
 * Optional that is empty when none matches.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.Country
import io.reactivex.functions.Function

class CountryByCodeFinder(private val location: LocationData) : Function<List<Country>, Optional<Country>> {
    override fun apply(countries: List<Country>): Optional<Country> {
        return Optional.ofNullable(countries.firstOrNull { it.code.equals(location.countryCode, true) })
    }
}
