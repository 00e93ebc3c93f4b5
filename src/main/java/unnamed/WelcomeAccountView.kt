package unnamed

/**
 * The welcome step that proposes the user's first account: a skeleton while the account types
 * load, then the proposed account, and a progress while the accounts are being created.
 */
interface WelcomeAccountView : ErrorView {

    fun showSkeleton()

    fun hideSkeleton()

    fun showAccountSettings(accountSettings: WelcomeAccountModel)

    fun showDepositLoading()

    fun hideDepositLoading()
}
