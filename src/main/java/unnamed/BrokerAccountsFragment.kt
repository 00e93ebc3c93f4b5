/*
 * Shows the orders of the selected broker account in a tab, with everything it displays coming
 * from LiveData on AccountsViewModel. onViewCreated subscribes to the account, noAccounts, uiState
 * and orders streams and wires the buttons, and setupOrdersList attaches the shared adapter to the
 * list. The account filter is a bottom sheet built from the view model's account list: one row per
 * account selects it, and a final row opens the channel dialog. Both that row and the manage
 * button open ChannelDialogFragment with this fragment as target, so the chosen channel comes back
 * through onChannelSelected and opens a URL from config in the browser.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_account_filter.*
import kotlinx.android.synthetic.main.dialog_account_filter.view.*
import kotlinx.android.synthetic.main.fragment_tab_broker_accounts.*
import kotlinx.android.synthetic.main.item_account_type.view.*

class BrokerAccountsFragment : BaseFragment2(), ChannelDialogFragment.OnChannelSelectedListener {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: AppRouter
    
    @Inject
    lateinit var userCredentialStorage: CredentialsRepository
    
    @Inject
    lateinit var config: AppSettings
    
    // Created lazily through the injected factory, and first touched by the observers in
    // onViewCreated, so factory must be set by then.
    private val viewModel by viewModels<AccountsViewModel> { factory }
    // Held by the fragment rather than the view, so the same adapter and its data are attached
    // again in setupOrdersList when the view is recreated.
    private val adapter = BrokerOrderAdapter()
    
    // Reached because showChannelDialog makes this fragment the dialog's target; the browser URL
    // is built by config for the chosen channel.
    override fun onChannelSelected(channel: Channel) {
        requireContext().openInBrowser(config.buildCrossPromotionUrl(channel))
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_broker_accounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The filter label stays hidden until the first account arrives, then reads real or demo
        // from isRealAccount.
        viewModel.account.observe(viewLifecycleOwner, Observer { account ->
            ViewUtils.setVisible(accountFilterView, true)
            accountFilterView.setText(
                if(account.isRealAccount) R.string.broker_accounts_view_label_real else R.string.broker_accounts_view_label_demo
            )
        })
        // With no accounts, only the create button shows and the app bar is INVISIBLE, which keeps
        // its space in the layout, unlike GONE.
        viewModel.noAccounts.observe(viewLifecycleOwner, Observer { noAccounts ->
            ViewUtils.setVisible(createAccountButton, noAccounts)
            ViewUtils.setVisible(manageAccountButton, !noAccounts)
            appbar.visibility = if (noAccounts) View.INVISIBLE else View.VISIBLE
        })
        // Error offers a retry that calls refreshAccounts; Done hides contentLayout and Idle shows
        // it again.
        viewModel.uiState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is BaseViewModel.UiState.Error -> showBottomError(messageRes = R.string.error_try_later_message) {
                    viewModel.refreshAccounts()
                }
                is BaseViewModel.UiState.Done -> ViewUtils.setVisible(contentLayout, false)
                is BaseViewModel.UiState.Idle -> ViewUtils.setVisible(contentLayout, true)
            }
        })
        // The currency comes from whatever account is current when orders arrive, and falls back
        // to an empty string if none has arrived yet.
        viewModel.orders.observe(viewLifecycleOwner, Observer { orders ->
            ViewUtils.setVisible(emptyOrdersView, orders.isEmpty())
            adapter.updateOrders(orders, viewModel.account.value?.currency ?: "")
        })
        createAccountButton.setOnClickListener {
            // Nothing to open without a stored credential
            navigator.openWelcome(requireActivity(), userCredentialStorage.getUserCredential() ?: return@setOnClickListener)
        }
        manageAccountButton.setOnClickListener {
            showChannelDialog(Channel.AccountManagement)
        }
        accountFilterView.setOnClickListener {
            showAccountFilter()
        }
        setupOrdersList()
    }
    
    private fun setupOrdersList() {
        ordersView.layoutManager = LinearLayoutManager(requireContext())
        // The divider drawable is asserted non-null with !!, so a missing resource throws here.
        ordersView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider)!!)
        })
        ordersView.adapter = adapter
    }
    
    // Does nothing until accountsList has a value; account rows follow the list's order and the
    // extra new-account row is always added last.
    private fun showAccountFilter() {
        viewModel.accountsList.value?.let { accounts ->
            val dialog = BottomSheetDialog(requireContext())
            val dialogView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_account_filter, null, false)
            
            accounts.forEach { account ->
                val view = LayoutInflater.from(context).inflate(R.layout.item_account_type, 
                    containerView, false)
                view.nameView.setText(if(account.isRealAccount) R.string.broker_accounts_view_label_real else R.string.broker_accounts_view_label_demo)
                // Selecting a row passes that account to selectAccount, then closes the sheet.
                view.setOnClickListener { 
                    viewModel.selectAccount(account)
                    dialog.dismiss()
                }
                dialogView.containerView.addView(view)
            }

            // Gray extra row that leads to the same account-management channel dialog as
            // manageAccountButton.
            val view = LayoutInflater.from(context).inflate(R.layout.item_account_type, 
            containerView, false)
            view.nameView.setText(R.string.broker_accounts_view_label_new_account)
            view.nameView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_main))
            view.setOnClickListener { 
                showChannelDialog(Channel.AccountManagement)
                dialog.dismiss()
            }
            dialogView.containerView.addView(view)
            
            dialog.setContentView(dialogView)
            dialog.show()
        }
    }
    
    private fun showChannelDialog(channel: Channel) {
        val dialog = ChannelDialogFragment.newInstance(channel)
        // Request code 100 with this fragment as target lets the dialog call back into
        // onChannelSelected.
        dialog.setTargetFragment(this, 100)
        dialog.show(parentFragmentManager, ChannelDialogFragment::class.java.simpleName)
    }

}
