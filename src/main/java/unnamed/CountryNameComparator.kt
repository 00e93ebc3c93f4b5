/*
 * Orders countries by name through compareValues, which places a null name first.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country

class CountryNameComparator : Comparator<Country> {
    override fun compare(first: Country, second: Country): Int {
        return compareValues(first.name, second.name)
    }
}
