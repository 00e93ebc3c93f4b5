package unnamed

/** The terminal's balance panel (BalanceFragment), as DemoBalancePresenter drives it. */
interface DemoBalanceView : ErrorView {
    fun showLoading()

    fun hideLoading()

    fun showBalanceModel(model: BalanceModel)

    fun showMarginCallWarning()
}
