/*
 * Maps the country whose code equals the given code exactly, case included, to its legal document.
 * Returns an empty LegalDocument when nothing matches.
 */
package unnamed

import com.miralio.android.pa.domain.model.LegalDocument
import io.reactivex.functions.Function
import unnamed.TradingApi.CountryData

class LegalDocumentFinder(private val code: String) : Function<List<CountryData>, LegalDocument> {
    override fun apply(countries: List<CountryData>): LegalDocument {
        val document = countries.firstOrNull { it.code == code }
            ?.let { with(DtoMapper) { it.toLegalDocument() } }

        return document ?: LegalDocument()
    }
}
