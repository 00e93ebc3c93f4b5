/*
 * Returns a new list of countries ordered by name, compared in upper case so letter case doesn't
 * change the order.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country
import io.reactivex.functions.Function

object CountrySorter : Function<List<Country>, List<Country>> {
    override fun apply(countries: List<Country>): List<Country> {
        return countries.sortedWith(CountryNameComparator())
    }

    class CountryNameComparator : Comparator<Country> {
        override fun compare(o1: Country, o2: Country): Int {
            return compareValues(o1.name.toUpperCase(), o2.name.toUpperCase())
        }
    }
}
