package unnamed

import javax.inject.Inject

/**
 * The profile tab's partner panel stays only for a user who has a partner: when the partner
 * can't be loaded, the panel goes.
 */
class PartnerPresenter @Inject constructor(
    private val loadPartners: LoadPartnersUseCase
) : BaseDisposableViewModel<PartnerView>() {

    override fun attachView(view: PartnerView) {
        super.attachView(view)
        loadPartners.execute(Unit)
            .subscribe({}, { view.hidePartnerPanel() })
            .attachToLifecycle(this, "partner")
    }
}
