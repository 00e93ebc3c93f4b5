/*
 * Shows the account operations list and routes each tapped operation to the right screen, flow or
 * action. The presenter gets this fragment as its view once the view exists and pushes items back
 * through showOperations. The layout reports taps to onOperationClick, which picks a branch by the
 * operation's runtime type and calls the navigator, the KYC flow controller, analytics or the
 * presenter. The presenter is destroyed along with the view, so each new view attaches again.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.analytics.AccountCardTradeClicked
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.android.pa.analytics.BitcoinVerifyClickedEvent
import com.miralio.android.pa.analytics.CreateNewAccountClickedEvent
import com.miralio.android.pa.analytics.InviteFriendsClickedFromAccountEvent
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_account_operations.*
import unnamed.KycFlowController.FlowEvent
import javax.inject.Inject

class AccountOperationsFragment : BaseFragment2(), AccountOperationsView {

    @Inject lateinit var presenter: AccountCardsPresenter2
    @Inject lateinit var navigator: AppRouter
    @Inject lateinit var kycStateMachine: KycFlowController
    @Inject lateinit var profileManager: ProfileManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_operations, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with attachView in onViewCreated, so the presenter's lifetime follows the
        // fragment's view rather than the fragment itself.
        presenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // A function reference hands every tap in the layout to onOperationClick.
        operationsLayout.onOperationClickAction = ::onOperationClick
    }

    /**
     * Called by the presenter after attachView, and the given list is passed straight to the
     * layout.
     */
    override fun showOperations(operations: List<BaseModel>) {
        operationsLayout.setOperations(operations)
    }


    fun onOperationClick(operation: BaseModel) {
        // Every branch needs a host activity, so a tap while the fragment is detached does
        // nothing; an operation matching no branch is also ignored.
        activity?.let { hostActivity ->
            if (operation is EmptyStatus) {
                AnalyticsTracker2.trackEvent(CreateNewAccountClickedEvent)
                navigator.openNewAccount(hostActivity, true)
            } else if (operation is AccountEvent) {
                // Crypto accounts go straight to the crypto deposit screen, while other accounts
                // go through the KYC controller, which receives the deposit event tagged with the
                // account card screen.
                if (operation.account.accountType == AccountType.Crypto) {
                    navigator.openCryptoDeposit(hostActivity)
                } else {
                    kycStateMachine.handleEvent(hostActivity, FlowEvent.DepositClicked(operation.account, ScreenName.ACCOUNT_CARD))
                }
            } else if (operation is AccountHolder4) {
                // Crypto accounts only get a dialog saying withdrawal is unavailable, and only
                // non-crypto accounts reach the KYC withdraw event.
                if (operation.account.accountType == AccountType.Crypto) {
                    navigator.openWithdrawalUnavailableDialog(hostActivity)
                } else {
                    kycStateMachine.handleEvent(hostActivity, FlowEvent.WithdrawClicked(operation.account))
                }
            } else if (operation is AccountHolder3) {
                kycStateMachine.handleEvent(hostActivity, FlowEvent.TransferClicked(operation.account))
            } else if (operation is AccountScope) {
                AnalyticsTracker2.trackEvent(AccountCardTradeClicked(operation.account))
                kycStateMachine.handleEvent(hostActivity, FlowEvent.TradeClicked(operation.account, ScreenName.ACCOUNT_CARD))
            } else if (operation is InviteFriendsOperation) {
                AnalyticsTracker2.trackEvent(InviteFriendsClickedFromAccountEvent)
                navigator.shareInviteFriends(hostActivity)
            } else if (operation is AccountHolder2) {
                // The event is tracked before the address check, so it is logged even when a null
                // address makes the return below skip the clipboard copy.
                AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
                val address = operation.account.address ?: return
                navigator.copyToClipboard(hostActivity, address)
            } else if (operation is BitcoinVerifyOperation) {
                AnalyticsTracker2.trackEvent(BitcoinVerifyClickedEvent)
                KYCWebActivity.launch(hostActivity, origin = ScreenName.BTC_VERIFY)
            } else if (operation is ActivateCryptoOperation) {
                // Wallet creation is handed to the presenter, which can later push new operations
                // back through showOperations.
                presenter.createWallet()
            }
        }
    }
}
