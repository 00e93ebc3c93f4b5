package unnamed

import io.reactivex.Single

/**
 * Creates the welcome accounts (one real, one demo) for the account-creation step.
 */
interface WelcomeAccountsContract {

    /**
     * [isDemo]: the user chose to start on the demo account, so the terminal opens at once.
     */
    fun createAccounts(isDemo: Boolean): Single<List<AccountModel>>
}
