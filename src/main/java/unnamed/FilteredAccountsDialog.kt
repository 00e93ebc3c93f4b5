/*
 * Shows a dialog with Real and Demo tabs, each an AccountListFragment limited by its own
 * AccountsFilter. The create factory stores the only_mt5 flag in arguments, and onlyMt5 reads it
 * lazily when onViewCreated builds the tabs and toolbar. The tabs share one set of account types
 * and differ only in server type. An optional MT5 platform limit applies to both.
 * onAccountSelected hands the picked account to the first AccountPickListener it finds and then
 * closes the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_tab_accounts.*

class FilteredAccountsDialog : BaseDialogFragment(), AccountListFragment.OnAccountSelectedListener {

    companion object Factory {

        /**
         * Puts the flag in arguments rather than a field, so it survives the system recreating the
         * fragment.
         */
        fun create(
            onlyMt5: Boolean = false
        ): FilteredAccountsDialog = FilteredAccountsDialog().apply {
            val bundle = Bundle()
            // The key must match the one read by onlyMt5.
            bundle.putBoolean("only_mt5", onlyMt5)

            arguments = bundle
        }
    }

    interface AccountPickListener {
        fun onAccountSelected(account: AccountModel)
    }

    // Checked first when an account is picked; it is a plain field, so a recreated dialog starts
    // with null and falls back to target fragment or activity.
    var listener: AccountPickListener? = null

    // Missing arguments or a missing key both give false, so both tabs show every platform.
    private val onlyMt5: Boolean by lazy { arguments?.getBoolean("only_mt5", false) ?: false }

    private fun setupTabs() {
        // Both tabs use these seven account types.
        val selectedAccountTypes = setOf(
            AccountType.Standard,
            AccountType.StandardPlus,
            AccountType.Pro,
            AccountType.StandardCent,
            AccountType.Ecn,
            AccountType.Raw,
            AccountType.Zero
        )

        val filter = AccountsFilter(accountTypes = selectedAccountTypes)

        // With onlyMt5 true the real tab is limited to MT5; otherwise platform is null.
        val realAccountsFilter = filter.copy(
            serverType = ServerType.REAL,
            platform = if (onlyMt5) Platform.MT5 else null
        )

        val demoAccountsFilter = filter.copy(
            serverType = ServerType.DEMO,
            platform = if (onlyMt5) Platform.MT5 else null
        )

        // Creators are lambdas, so the adapter builds fragments only when the pager asks; the
        // captured filters are fixed here.
        val pages = listOf(
            Page(getString(R.string.filtered_accounts_view_label_real)) {
                AccountListFragment.newInstance(realAccountsFilter)
            },
            Page(getString(R.string.filtered_accounts_view_label_demo)) {
                AccountListFragment.newInstance(demoAccountsFilter)
            }
        )

        // childFragmentManager makes the page fragments children of this dialog rather than of the
        // activity.
        val pagerAdapter = AccountsPagerAdapter(childFragmentManager, pages)
        pagerView.adapter = pagerAdapter
        // Tab titles come from getPageTitle, so the list order above sets the tab order.
        tabView.setupWithViewPager(pagerView)
    }

    private fun setupToolbar() {
        toolbarView.setTitle(R.string.accounts_view_title)
        toolbarView.setNavigationIcon(R.drawable.ic_arrow_back)
        // Uses cancel rather than dismiss, so any cancel listener on the dialog runs.
        toolbarView.setNavigationOnClickListener { dialog?.cancel() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, hence onCreate.
        setStyle(STYLE_NORMAL, R.style.AppThemeWhite)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_tab_accounts, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog window exists by then.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps use synthetic view properties, so they must run after the layout is inflated.
        setupTabs()
        setupToolbar()
    }

    override fun onAccountSelected(account: AccountModel) {
        // Order is explicit listener, then target fragment, then host activity; if none implements
        // the interface, the pick is dropped but the dialog still closes.
        val target: AccountPickListener? = listener
            ?: targetFragment as? AccountPickListener
            ?: activity as? AccountPickListener

        target?.onAccountSelected(account)
        // This variant still dismisses after the host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
