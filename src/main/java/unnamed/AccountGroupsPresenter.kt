/*
 * When a view attaches, this presenter builds account groups inside a Single, passing them to the
 * view's showAccounts and any error to onInnerError. Accounts are wrapped in holders, bucketed by
 * category, stripped of the undefined bucket and sorted by group type order.
 */
package unnamed

import com.miralio.android.pa.presentation.account.accounts.model.AccountGroup
import com.miralio.android.pa.presentation.account.accounts.model.AccountHolder
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

class AccountGroupsPresenter @Inject constructor(
    @Named("accountId") private val accountId: String?,
    private val accounts: List<AccountModel>
) : BasePresenter<AccountGroupsView>() {

    override fun attachView(view: AccountGroupsView) {
        super.attachView(view)

        Single.fromCallable { toGroups(accounts) }
            .applySchedulers()
            .subscribe(view::showAccounts, this::onInnerError)
            .attachToLifecycle(this, "accounts")
    }

    private fun toGroups(accounts: List<AccountModel>): List<AccountGroup> {
        // groupBy keeps the categories in first-seen order, so the sort alone fixes the final
        // order.
        return accounts
            .map { AccountHolder(it) }
            .groupBy { it.account.accountCategory() }
            // accounts of an undefined type get no group
            .mapNotNull { if (it.key != AccountGroupType.UNDEFINED) AccountGroup(it.key, it.value) else null }
            .sortedWith(AccountGroupComparator())
    }

    fun storeAccount(account: AccountModel?) {
        // accountId may be null and is passed on unchanged.
        AccountStore.save(accountId, account)
    }

}
