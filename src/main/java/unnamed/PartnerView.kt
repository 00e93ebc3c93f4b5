package unnamed

/**
 * The partner panel of the profile tab.
 */
interface PartnerView : ErrorView {

    fun hidePartnerPanel()
}
