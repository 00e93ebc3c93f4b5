/*
 * Screen contract for showing a country's legal document, hiding loading and closing.
 */
package unnamed

import com.miralio.android.pa.domain.model.LegalDocument

interface LegalDocumentView : ErrorView {
    fun showBundle(bundle: CountryBundle)

    fun hideLoading()

    fun closeScreen()

    data class CountryBundle(val country: CountryModel, val document: LegalDocument)
}
