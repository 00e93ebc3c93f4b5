/*
 * Adapts an RxJava Function that returns the given countries as a new list ordered by
 * CountryNameComparator.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country
import io.reactivex.functions.Function

class CountrySorter : Function<List<Country>, List<Country>> {

    companion object {
        val instance = CountrySorter()
    }

    override fun apply(countries: List<Country>): List<Country> {
        return countries.sortedWith(CountryNameComparator())
    }

}
