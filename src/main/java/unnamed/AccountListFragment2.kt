/*
 * Shows a pull-to-refresh list of accounts that the presenter fills through the AccountListView
 * callbacks, highlights the injected current account and opens a terminal when a row is tapped.
 * The filter travels in the arguments bundle written by newInstance and reaches the presenter only
 * once the view exists. The presenter is attached in onViewCreated and destroyed in onDestroyView,
 * so its lifetime follows the view rather than the fragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_terminal_account_list.*
import javax.inject.Inject
import androidx.recyclerview.widget.DividerItemDecoration

class AccountListFragment2 : BaseFragment2(), AccountListView {

    @Inject
    lateinit var presenter: AccountListPresenter2

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var account: AccountModel // current account

    @Inject
    lateinit var appSettings: AppSettings2

    @Inject
    lateinit var profile: Profile

    private val adapter: TerminalAccountAdapter = TerminalAccountAdapter()

    override fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terminal_account_list, parent, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        listView.addItemDecoration(DividerItemDecoration(listView.context, DividerItemDecoration.VERTICAL))
        listView.adapter = adapter

        adapter.onItemClick = { account: AccountModel ->
            navigator.openTerminalForAccount(requireActivity(), account, ScreenName.UNDEFINED)
        }
        // The highlighted row is fixed once from the injected account's number when the view is
        // built.
        adapter.setSelectedAccount(account.number)

        presenter.attachView(this)
        // A missing argument, or one that is not an AccountsFilter, passes null to the presenter.
        presenter.setFilter(arguments?.getSerializable(FILTER_KEY) as? AccountsFilter)

        swipeRefreshLayout.setOnRefreshListener {
            presenter.refresh()
        }

        createButton.setOnClickListener {
            // The flag is true when there is no filter, the filter has no server type, or the type
            // is REAL; any other server type gives false.
            navigator.openNewAccount(requireActivity(), presenter.currentFilter?.serverType.let { it == null || it == ServerType.REAL })
        }
    }

    override fun showList(accounts: List<AccountModel>) {
        // Header and empty view never show together: an empty list hides the header and shows the
        // empty view.
        headerLayout.setVisible(accounts.isNotEmpty())
        emptyView.setVisible(accounts.isEmpty())

        adapter.setAccounts(accounts)
    }

    companion object {

        private const val FILTER_KEY = "filter"

        fun newInstance(filter: AccountsFilter): AccountListFragment2 {
            return AccountListFragment2().apply {
                arguments = Bundle().apply {
                    putSerializable(FILTER_KEY, filter)
                }
            }
        }

    }

}
