package unnamed

/** The terminal's account info dialog driven by AccountInfoPresenter. */
interface AccountInfoView : ErrorView {
    fun showAccountModel(model: AccountInfoModel)

    /** The open positions' profit or loss in [currency]; null when it is not known. */
    fun showFreeMargin(profitLoss: Double?, currency: String)

    fun openLoginScreen()
}
