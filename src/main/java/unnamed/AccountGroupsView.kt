package unnamed

import com.miralio.android.pa.presentation.account.accounts.model.AccountGroup

/** The account picker dialog (AccountsDialogFragment) driven by AccountGroupsPresenter. */
interface AccountGroupsView : ErrorView {
    fun showAccounts(groups: List<AccountGroup>)
}
