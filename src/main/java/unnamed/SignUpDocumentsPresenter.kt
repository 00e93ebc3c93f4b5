/*
 * Drives the sign-up legal documents step. It asks for the current country, fetches that country's
 * legal document and caches the pair as selectedDocument before showing it. onNextClicked reuses
 * the cached bundle if there is one, otherwise it starts the country lookup. Accepting stores the
 * cached bundle's country in the shared SignUpContext. Both requests are attached to the
 * presenter's lifecycle under their own tags.
 */
package unnamed

import javax.inject.Inject

class SignUpDocumentsPresenter @Inject constructor(
    private val getCurrentCountry: GetCountryUseCase,
    private val legalRepository: LegalRepository,
    private val signUpContext: SignUpContext
) : BasePresenter<LegalDocumentView>() {

    private var selectedDocument: LegalDocumentView.CountryBundle? = null

    fun onNextClicked() {
        selectedDocument?.let { view.showBundle(it) }
            ?: run { loadCurrentCountry() }
    }

    fun onAcceptChanged(accept: Boolean) {
        if (!accept) {
            view.hideLoading()
        } else {
            selectedDocument?.let { signUpContext.setCountry(it.country) }
                ?: run { view.closeScreen() }
        }
    }

    fun loadLegalDocuments(country: CountryModel) {
        legalRepository.getLegalDocument(country.code)
            .applySchedulers()
            .subscribe(
                { showLegalDocument(LegalDocumentView.CountryBundle(country, it)) },
                { onOuterError(it) }
            )
            .attachToLifecycle(this, tag = "docs")
    }

    fun loadCurrentCountry() {
        // An absent country ends the stream without emitting, so no documents load and no error is
        // reported.
        getCurrentCountry.execute(Unit)
            .filter { it.isPresent }
            .map { it.get() }
            .subscribe(
                { loadLegalDocuments(it) },
                { onOuterError(it) }
            )
            .attachToLifecycle(this, tag = "country")
    }

    private fun showLegalDocument(selectedDocument: LegalDocumentView.CountryBundle) {
        this.selectedDocument = selectedDocument
        view?.showBundle(selectedDocument)
    }
}
