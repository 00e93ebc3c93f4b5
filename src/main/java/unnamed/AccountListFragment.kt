/*
 * Shows the accounts that match an AccountsFilter passed in through the fragment arguments.
 * onViewCreated sets up the list and the new-account button, then hands this view and the filter
 * to the presenter. The presenter answers through showList, which groups the accounts and installs
 * an expandable adapter. A tapped account goes to the first of the parent fragment, target
 * fragment or activity that implements OnAccountSelectedListener. The presenter is destroyed
 * together with the view.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.presentation.account.accounts.model.AccountHolder
import com.miralio.android.pa.presentation.account.list.AccountGroup
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_filtered_accounts.*

class AccountListFragment : BaseFragment2(), AccountListView {

    @Inject
    lateinit var presenter: AccountListPresenter2
    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var navigator: Navigator
    // Read once, on first use, from the bundle that newInstance fills; the cast throws if the
    // fragment was created without a filter.
    private val filter by lazy {
        arguments?.getSerializable("filter") as AccountsFilter
    }

    // Implemented by whichever host should receive a tapped account.
    interface OnAccountSelectedListener {

        fun onAccountSelected(account: AccountModel)
    }

    companion object {

        fun newInstance(filter: AccountsFilter): AccountListFragment {
            return AccountListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("filter", filter)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filtered_accounts, container, false)
    }

    override fun onDestroyView() {
        // Paired with attachView in onViewCreated, so each created view gets a matching destroy.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })

        newAccountView.setOnClickListener {
            // The flag tells the navigator whether this list shows real-server accounts.
            navigator.openNewAccount(requireActivity(), filter.serverType == ServerType.REAL)
        }
        // attachView precedes setFilter, so the presenter already holds this view when it is given
        // the filter.
        presenter.attachView(this)
        presenter.setFilter(filter)
    }

    // Loading state is not shown on this screen.
    override fun showLoading() {}

    override fun hideLoading() {}

    /**
     * One group per platform and account type, in the groups' index order; accounts of no tradable
     * type come last, in a group without a title.
     */
    override fun showList(accounts: List<AccountModel>) {
        // Groups sort by index, and the sort is stable. Example: types with indexes 2 and 0 plus
        // untyped accounts give the order 0, 2, untyped. Groups with equal indexes keep the order
        // in which groupBy first met them.
        showGroups(accounts.groupBy { fromAccount(it) }.toList()
            .sortedBy { (type, _) -> type?.getIndex() ?: Int.MAX_VALUE }
            .map { (type, list) -> AccountGroup(type, list.map { AccountHolder(it) }) })
    }

    fun showGroups(groups: List<AccountGroup>) {
        // The empty view shows only when there are no groups at all.
        emptyView.setVisible(groups.isEmpty())
        // Each call builds a new adapter with every group expanded, replacing the previous adapter
        // and its state.
        val adapter = AccountsExpandableAdapter(config.isBrokerBuild, groups).apply {
            expandAllGroups()
            onAccountClickAction = {
                ((parentFragment as? OnAccountSelectedListener) ?: (targetFragment as? OnAccountSelectedListener) ?: (activity as? OnAccountSelectedListener))?.onAccountSelected(it)
            }
        }
        list.adapter = adapter
    }
}
