/*
 * Shows the account's equity, a demo badge, a loading spinner and a margin call dialog, driven by
 * DemoBalancePresenter through the DemoBalanceView callbacks. The presenter is attached in
 * onViewCreated and destroyed in onDestroyView, which also cancels any running animation. balance
 * holds the last value shown: the first model writes the text directly, and later models animate
 * from the shown value to the new equity over 500 ms using DoubleEvaluator. marginCallShown stops
 * a second dialog from stacking until the first is dismissed.
 */
package com.miralio.android.pa.terminal.account.balance

import unnamed.ScreenName

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.miralio.android.pa.analytics.MarginCallShowed
import com.miralio.android.pa.domain.model.Profile
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.AccountModel
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.BalanceModel
import unnamed.DemoBalanceView
import unnamed.DemoBalancePresenter
import unnamed.DisplayFormats
import unnamed.ViewUtils

class BalanceFragment : BaseFragment2(), DemoBalanceView {

    @Inject
    lateinit var presenter: DemoBalancePresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var account: AccountModel

    @Inject
    lateinit var profile: Profile

    private var balance: Double? = null
    private var balanceAnimator: ValueAnimator? = null
    /**
     * True while the margin call dialog is on screen; the dismiss listener resets it.
     */
    private var marginCallShown = false

    override fun showMarginCallWarning() {
        if (marginCallShown) {
            return
        }
        marginCallShown = true
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.margin_call_dialog_view_title)
            .setMessage(R.string.margin_call_dialog_view_text)
            .setPositiveButton(R.string.margin_call_dialog_view_button_deposit) {_, _->
                AnalyticsTracker2.trackEvent(MarginCallShowed(account.isRealAccount, "deposit"))
                // The choice is tracked before navigating, using the injected account to tell real
                // from demo.
                openDepositScreen()
            }
            .setNegativeButton(R.string.margin_call_dialog_view_button_not_now) {_, _->
                AnalyticsTracker2.trackEvent(MarginCallShowed(account.isRealAccount, "close"))
            }
            .setOnDismissListener {
                // Dismiss fires after either button and after back or an outside tap, so a later
                // warning can show again.
                marginCallShown = false
            }
            .create()
            .show()
    }

    override fun hideLoading() {
        ViewUtils.hide(requireView().findViewById<ProgressBar>(R.id.progressView))
    }

    override fun showLoading() {
        ViewUtils.show(requireView().findViewById<ProgressBar>(R.id.progressView))
    }

    override fun showBalanceModel(model: BalanceModel) {
        val demoView: TextView = requireView().findViewById(R.id.demoView)
        ViewUtils.setVisible(demoView, model.account.isDemo)

        // A local copy allows the null check to smart-cast the mutable property.
        val currentBalance = balance
        if (currentBalance != null) {
            // Example: with 1000.0 shown and new equity 1200.0, the text counts up to 1200.0 over
            // 500 ms.
            animateBalance(currentBalance, model.equity, model.account.currency)
        } else {
            val balanceView: TextView = requireView().findViewById(R.id.balanceView)
            balanceView.text = "${DisplayFormats.toMoneyFormat(model.equity)} ${model.account.currency}"
            // Recording the first value makes every later update animate from it.
            balance = model.equity
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_balance, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        // Cancelling stops the update listener from writing to the view after it is gone.
        balanceAnimator?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    private fun animateBalance(from: Double, to: Double, currency: String) {
        // balance already holds the mid-animation value, so if the text reads 1100 when 1500
        // arrives, the new animation runs from 1100 to 1500 with no jump.
        balanceAnimator?.cancel()
        val animator = ValueAnimator.ofObject(DoubleEvaluator, from, to)
        animator.duration = 500
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Double
            // A null-safe lookup, because a frame may arrive after the view is detached.
            view?.findViewById<TextView>(R.id.balanceView)?.text =
                "${DisplayFormats.toMoneyFormat(animatedValue)} $currency"
            // Keeps balance equal to what is on screen, so an interrupted animation restarts from
            // the visible number.
            balance = animatedValue
        }
        animator.start()
        balanceAnimator = animator
    }

    private fun openDepositScreen() {
        navigator.openDeposit(requireActivity(), account, ScreenName.TERMINAL)
    }
}
