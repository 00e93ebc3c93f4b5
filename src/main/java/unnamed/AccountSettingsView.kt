package unnamed

/** The settings step of the new-account flow (AccountSettingsFragment), driven by AccountPresenter. */
interface AccountSettingsView : ErrorView {
    fun setCurrency(currency: String)
    fun setLeverage(leverage: Long)
}
