/*
 * Shows the user's accounts as a pager of cards and forwards what the user does with them. One
 * ObjectListAdapter takes a delegate per card kind, and it starts with a single loading section
 * until the presenter pushes real sections through showItems. Selection runs both ways: page
 * changes report the card to the presenter through selectCard, and setTitle lets the presenter
 * move the pager to a given account. Card button clicks funnel into handleAction, which picks
 * analytics, navigation, the KYC flow controller or the presenter by the clicked model's type. The
 * presenter is refreshed on resume, told to cancel orders on pause, and destroyed with the view.
 */
package com.miralio.android.pa.presentation.account.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.miralio.android.pa.analytics.AccountCardTradeClicked
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.android.pa.analytics.BitcoinVerifyClickedEvent
import com.miralio.android.pa.analytics.CreateNewAccountClickedEvent
import com.miralio.android.pa.analytics.InviteFriendsClickedFromAccountEvent
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.trader.watch.R
import unnamed.AccountCardsAdapter
import unnamed.AccountCardsPresenter
import unnamed.AccountCardsView
import unnamed.AccountEvent
import unnamed.AccountHolder2
import unnamed.AccountHolder3
import unnamed.AccountHolder4
import unnamed.AccountScope
import unnamed.AccountSection
import unnamed.ActivateCryptoOperation
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.BaseModel
import unnamed.BitcoinVerifyOperation
import unnamed.CardSpacingDecoration
import unnamed.CryptoWalletAdapter
import unnamed.DetailDialogFragment
import unnamed.EmptyStatus
import unnamed.InviteFriendsOperation
import unnamed.KycFlowController
import unnamed.AccountCardSkeletonDelegate
import unnamed.NewAccountCardAdapter
import unnamed.NonActiveCryptoWalletAdapter
import unnamed.ObjectListAdapter
import unnamed.PendingOperation
import unnamed.ProfileManager
import unnamed.ResourceIds3
import unnamed.ScreenName
import unnamed.dpToPx
import unnamed.getScreenHeight
import javax.inject.Inject

class AccountCardsFragment : BaseFragment2(), AccountCardsView {

    @Inject
    lateinit var presenter: AccountCardsPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var profileManager: ProfileManager

    /**
     * Holds every card kind in one list; the delegates registered in setupPager decide how each
     * item is drawn.
     */
    private val cardAdapter = ObjectListAdapter()

    /**
     * Kept in a field so that onDestroyView can unregister the same instance that setupPager
     * registered.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectCard(position)
        }
    }

    /**
     * Finds the first ActionsSection whose account number equals accountNumber and jumps to it
     * without animation. If nothing matches, including when only the loading section is present,
     * it falls back to position 0.
     */
    override fun setTitle(accountNumber: String?) {
        for (i in 0 until cardAdapter.items.size) {
            val item = cardAdapter.items[i]
            if (item is AccountSection.ActionsSection && item.account.number == accountNumber) {
                val viewPager2 = requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager)
                if (i != viewPager2.getCurrentItem()) {
                    requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).setCurrentItem(
                        i,
                        false
                    )
                }
                // Called directly because setCurrentItem on the page already shown fires no page
                // callback, so the presenter would otherwise not hear of the match.
                selectCard(i)
                return
            }
        }
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).setCurrentItem(0, false)
        selectCard(0)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_account_cards, viewGroup, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while requireView still returns the view, so the
        // listener is detached from the pager it was added to.
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager)
            .unregisterOnPageChangeCallback(pageChangeListener)
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter.cancelOrders()
    }

    override fun onResume() {
        super.onResume()
        presenter.requestRefresh()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The pager and adapter must exist before the presenter is attached, because the presenter
        // may call showItems or setTitle right away.
        setupPager()
        presenter.attachView(this)
    }

    private fun setupPager() {
        // Bound cards are fully shown only when they sit at the pager's current position
        val cardPageTransformer: (View, Int) -> Unit = { page, position ->
            page.applyCardTransform(
                if (position == requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).getCurrentItem()) 1.0f else 0.0f
            )
        }
        // Registers the loading skeleton, new account, account, inactive crypto wallet and crypto
        // wallet delegates, in that order, on the shared adapter.
        cardAdapter.setDelegate(AccountCardSkeletonDelegate())
        val newAccountCardAdapter = NewAccountCardAdapter()
        newAccountCardAdapter.bindCallback = cardPageTransformer
        newAccountCardAdapter.operationClickListener = { handleAction(it) }
        cardAdapter.setDelegate(newAccountCardAdapter)
        val accountCardsAdapter = AccountCardsAdapter()
        accountCardsAdapter.bindCallback = cardPageTransformer
        // This listener and ordersClickListener differ only in the boolean passed to
        // openAccountDetails; both pass 0 when the card has no limit.
        accountCardsAdapter.cardClickListener = { sharedViews: View, card: AccountSection.ActionsSection ->
            navigator.openAccountDetails(
                requireActivity(),
                card.account,
                false,
                card.limit?.value ?: 0,
                sharedViews
            )
        }
        accountCardsAdapter.ordersClickListener = { sharedViews: View, card: AccountSection.ActionsSection ->
            navigator.openAccountDetails(
                requireActivity(),
                card.account,
                true,
                card.limit?.value ?: 0,
                sharedViews
            )
        }
        accountCardsAdapter.operationClickListener = { handleAction(it) }
        cardAdapter.setDelegate(accountCardsAdapter)
        val nonActiveCryptoWalletAdapter = NonActiveCryptoWalletAdapter()
        nonActiveCryptoWalletAdapter.onItemBoundAction = cardPageTransformer
        nonActiveCryptoWalletAdapter.onInfoClickAction = { showCryptoWalletInfo() }
        nonActiveCryptoWalletAdapter.onOperationClickAction = { handleAction(it) }
        cardAdapter.setDelegate(nonActiveCryptoWalletAdapter)
        val cryptoWalletAdapter = CryptoWalletAdapter()
        cryptoWalletAdapter.setBindCallback(cardPageTransformer)
        cryptoWalletAdapter.setInfoClickListener { showCryptoWalletInfo() }
        cryptoWalletAdapter.setOperationClickListener { handleAction(it) }
        // Crypto wallet accounts always open details with false and a limit of 0.
        cryptoWalletAdapter.setAccountClickListener { view, account ->
            navigator.openAccountDetails(
                requireActivity(),
                account,
                false, 0, view
            )
        }
        cardAdapter.setDelegate(cryptoWalletAdapter)
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager)
            .registerOnPageChangeCallback(pageChangeListener)
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).setAdapter(cardAdapter)
        // Keeps up to three pages on each side bound, so neighbouring cards already exist to be
        // drawn in the side padding.
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).setOffscreenPageLimit(3)
        configurePadding()
        // Shows the skeleton until the presenter supplies real sections.
        cardAdapter.setData(listOf(AccountSection.LoadingSection))
    }

    /**
     * Does nothing while the fragment has no host activity. Crypto accounts bypass the KYC flow
     * controller on the AccountEvent branch (crypto deposit) and the AccountHolder4 branch
     * (withdrawal-unavailable dialog); the other account types go through it.
     */
    private fun handleAction(baseModel: BaseModel) {
        val hostActivity = activity
        if (hostActivity != null) {
            when (baseModel) {
                is EmptyStatus -> {
                    AnalyticsTracker2.trackEvent(CreateNewAccountClickedEvent)
                    navigator.openNewAccount(hostActivity, true)
                }

                is AccountEvent -> {
                    if (baseModel.account.accountType == AccountType.Crypto) {
                        navigator.openCryptoDeposit(hostActivity)
                    } else {
                        stateMachine.handleEvent(
                            hostActivity,
                            KycFlowController.FlowEvent.DepositClicked(
                                baseModel.account,
                                ScreenName.ACCOUNT_CARD
                            )
                        )
                    }
                }

                is AccountHolder4 -> {
                    if (baseModel.account.accountType == AccountType.Crypto) {
                        navigator.openWithdrawalUnavailableDialog(hostActivity)
                    } else {
                        stateMachine.handleEvent(
                            hostActivity,
                            KycFlowController.FlowEvent.WithdrawClicked(baseModel.account)
                        )
                    }
                }

                is AccountHolder3 -> {
                    stateMachine.handleEvent(
                        hostActivity,
                        KycFlowController.FlowEvent.TransferClicked(baseModel.account)
                    )
                }

                is AccountScope -> {
                    AnalyticsTracker2.trackEvent(AccountCardTradeClicked(baseModel.account))
                    stateMachine.handleEvent(
                        hostActivity,
                        KycFlowController.FlowEvent.TradeClicked(
                            baseModel.account,
                            ScreenName.ACCOUNT_CARD
                        )
                    )
                }

                is InviteFriendsOperation -> {
                    AnalyticsTracker2.trackEvent(InviteFriendsClickedFromAccountEvent)
                    navigator.shareInviteFriends(hostActivity)
                }

                is AccountHolder2 -> {
                    AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
                    // The share event is tracked before the address check, so it is recorded even
                    // when a null address makes the method return without copying.
                    navigator.copyToClipboard(hostActivity, baseModel.account.address ?: return)
                }

                is BitcoinVerifyOperation -> {
                    AnalyticsTracker2.trackEvent(BitcoinVerifyClickedEvent)
                    KYCWebActivity.launch(hostActivity, origin = ScreenName.FINANCIAL_OPERATION)
                }

                is ActivateCryptoOperation -> {
                    presenter.createWallet()
                }

                // PendingOperation clicks are accepted and ignored.
                PendingOperation -> {
                }
            }
        }
    }

    override fun showItems(list: List<AccountSection>) {
        cardAdapter.setData(list)
    }

    /**
     * Skips positions beyond the current list, which can happen when a page callback arrives after
     * setData has shrunk the items, and skips null items.
     */
    private fun selectCard(position: Int) {
        if (position < cardAdapter.items.size) {
            val item = cardAdapter.items[position]
            if (item != null) {
                presenter.selectCard(item as AccountSection)
            }
        }
    }

    /**
     * Pads the pager's inner RecyclerView so neighbouring cards show at the sides. For example,
     * with screen height 2000, card height 600 and page offset 40: (2000 - 1260 - 80) / 2 = 330
     * spacing, so each side gets 330 / 2 + 40 = 205 px.
     */
    private fun configurePadding() {
        val screenHeight = getScreenHeight(requireContext())
        val cardHeight = requireContext().resources.getDimension(R.dimen.account_cards_height).toInt()
        val pageOffset = requireContext().resources.getDimension(R.dimen.page_offset).toInt()
        // Spacing between neighbouring cards, never less than 6dp
        val spacing = Math.max(
            ((screenHeight - cardHeight * 2.1f) - (pageOffset * 2).toFloat()).toInt() / 2,
            requireContext().dpToPx(6)
        )
        // ViewPager2 hosts its pages in a RecyclerView that is its first child, so this cast
        // reaches that list.
        val recyclerView = requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager).getChildAt(0) as RecyclerView
        val sidePadding = (spacing / 2) + pageOffset
        recyclerView.setPadding(sidePadding, 0, sidePadding, 0)
        // With clipping off, cards inside the padding area stay visible instead of being cut off.
        recyclerView.setClipToPadding(false)
        recyclerView.addItemDecoration(CardSpacingDecoration(spacing))
        // Position is the page's offset from the centred page in page widths, so the fraction is 1
        // at the centre and falls to 0 one page away. For example, position -0.25 gives fraction
        // 0.75, then alpha 0.95 and scaleY 0.975.
        requireView().findViewById<ViewPager2>(ResourceIds3.accountsViewPager)
            .setPageTransformer { page, position ->
                page.applyCardTransform(
                    Math.min(
                        Math.max(
                            1.0f - Math.abs(position),
                            0.0f
                        ), 1.0f
                    )
                )
            }
    }

    /**
     * Shows the crypto wallet explanation in a detail dialog on the parent fragment manager,
     * tagged with the dialog's class name.
     */
    private fun showCryptoWalletInfo() {
        val title = getString(R.string.crypto_wallet_info_view_title)
        val text = getString(R.string.crypto_wallet_info_view_text)
        DetailDialogFragment.newInstance(title, text)
            .show(parentFragmentManager, DetailDialogFragment::class.java.simpleName)
    }

    /**
     * Fraction runs from 0 to 1. The card's own alpha only spans 0.8 to 1 and its scaleY 0.9 to 1.
     * A single-child ViewGroup's child fades fully from 0 to 1, so the content disappears on side
     * cards while the card outline stays faintly visible.
     */
    private fun View.applyCardTransform(fraction: Float) {
        val group = this as? ViewGroup
        if (group != null && group.childCount == 1) {
            group.getChildAt(0)?.alpha = fraction
        }
        // A fraction of 0.5 gives alpha 0.9 and scaleY 0.95.
        val offsetFromFull = fraction - 1.0f
        setAlpha(1.0f + (0.2f * offsetFromFull))
        scaleY = 1.0f + (offsetFromFull * 0.1f)
    }
}
