package unnamed

import com.miralio.android.pa.domain.model.Country
import io.reactivex.functions.Function

class CountryByCodeFinder(private val location: LocationData) : Function<List<Country>, OptionalValue<Country>> {
    override fun apply(countries: List<Country>): OptionalValue<Country> {
        // The code match ignores case, the first match wins, and no match gives an empty value.
        return OptionalValue.ofNullable(countries.firstOrNull { it.code.equals(location.countryCode, true) })
    }
}
