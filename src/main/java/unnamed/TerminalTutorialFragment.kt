/*
 * Runs a guided trading tutorial over a terminal screen. Steps are shown one at a time in a single
 * PopupWindow anchored to the content frame. The path runs start, chart, trade types, buy/sell
 * explanation, then a buy or sell step chosen by the view model's trend flag, then orders panel,
 * loss and close-order steps. After that, the view model's closedProfit and endEvent streams open
 * result dialogs. Those dialogs lead to retry, another round, the academy popup or completion,
 * which either opens a demo account's terminal or finishes the activity with RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.TutorialAcademyPopup
import com.miralio.android.pa.analytics.TutorialEndOfData
import com.miralio.android.pa.analytics.TutorialFinished
import com.miralio.android.pa.analytics.TutorialLossPopup
import com.miralio.android.pa.analytics.TutorialLossWarning
import com.miralio.android.pa.analytics.TutorialProfitPopup
import com.miralio.android.pa.analytics.TutorialStarted
import com.miralio.android.pa.presentation.analytics.watchlist.list.SparkLineView
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.apache.commons.math3.util.Precision

/**
 * Amplitude for the one-shot vibration on API 26 and later; VibrationEffect accepts 1 to 255 here.
 */
private const val VIBRATION_EFFECT_AMPLITUDE = 10

class TerminalTutorialFragment : BaseFragment2() {

    @Inject
    lateinit var factory: ViewModelFactory
    @Inject
    lateinit var userConfig: AppSettings2
    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var highlightHelper: HighlightController
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var addInstrument: AddSymbolUseCase

    /**
     * Created lazily through the injected factory, so it must not be read before injection has
     * run.
     */
    private val viewModel: TutorialSession by viewModels { factory }

    /**
     * Both sizes are computed once, on the first popup, through requireContext(). They throw if
     * first read while the fragment is detached; popupWidth serves the top and bottom popups,
     * popupHeight the center ones.
     */
    private val popupWidth: Int by lazy { toPx(requireContext(), 480) }
    private val popupHeight: Int by lazy { toPx(requireContext(), 356) }

    /**
     * Stays null when the system service is not a Vibrator; vibrate() then does nothing.
     */
    private var vibrator: Vibrator? = null
    /**
     * At most one step popup is tracked; every show*Popup helper dismisses it before replacing it,
     * and onDestroyView clears it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The banner flag is set before the coroutine starts. The elvis branch runs only when
     * requestDemoAccount() returns null, because also returns its non-null receiver. A missing
     * activity inside the block just ends the coroutine without finishing.
     */
    private fun completeTutorial() {

        userConfig.setRealRatesBanner(true)
        viewModel.viewModelScope.launch {
            viewModel.requestDemoAccount()?.also { demoTrader ->
                addInstrument.execute(AddSymbolUseCase.Params("BTCUSDm")).subscribe()
                navigator.openTerminalForAccount(activity ?: return@launch, demoTrader, ScreenName.UNDEFINED)
            } ?: activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Reached from the highlighted close button. A negative floating profit shows the warning
     * instead of closing, zero or positive closes at once, and a null value does nothing.
     */
    private fun handleOrderProfit() {
        viewModel.floatingProfit.value?.also { pl ->
            when {
                pl < 0 -> showLossWarning()
                else -> viewModel.closePosition()
            }
        }
    }

    // Rounding mode 1 is BigDecimal.ROUND_DOWN: truncates toward zero
    private fun roundProfit(value: Double) = Precision.round(value, 2, 1)

    /**
     * Entry step, posted from onViewCreated; its button moves to the chart step.
     */
    private fun showStartStep() {
        showTopPopup(R.layout.terminal_tutorial_basics) {
            it.findViewById<Button>(R.id.startButton).setOnClickListener { showChartStep() }
        }
    }

    /**
     * Bottom-anchored variant with the same width as the top popup; requireView() throws if the
     * view is gone.
     */
    private fun showBottomPopup(@LayoutRes layout: Int, action: (View) -> Unit) {
        popupWindow?.dismiss()
        popupWindow = showPopup(requireView().findViewById<FrameLayout>(R.id.contentView), layout, popupWidth, Gravity.BOTTOM, action)
    }

    /**
     * Its next button goes to showBuyOrSellStep, which picks the buy or sell step by trend.
     */
    private fun showBuySellStep() {
        showTopPopup(R.layout.terminal_tutorial_buy_sell) {
            it.findViewById<Button>(R.id.nextButton).setOnClickListener { showBuyOrSellStep() }
            it.findViewById<TextView>(R.id.buyTextView).setHtmlText(getString(R.string.terminal_tutorial_view_text_buy))
            it.findViewById<TextView>(R.id.sellTextView).setHtmlText(getString(R.string.terminal_tutorial_view_text_sell))
        }
    }

    /**
     * Two paths do the same thing: tapping the highlighted buy button on the terminal, or the
     * popup's own buy button. Both call buy() and then move to the orders panel step.
     */
    private fun showBuyStep() {
        highlightHelper.highlight(HighlightController.HighlightTarget.BuyButton) {
            viewModel.buy()
            showOrdersPanelStep()
        }
        showTopPopup(R.layout.terminal_tutorial_buy) {
            it.findViewById<Button>(R.id.buyButton).setOnClickListener {
                viewModel.buy()
                showOrdersPanelStep()
            }
            it.findViewById<TextView>(R.id.textView).setHtmlText(getString(R.string.terminal_tutorial_view_text_buy))
            val sparkLine = it.findViewById<SparkLineView>(R.id.sparkLine)
            sparkLine.setColor(ContextCompat.getColor(requireContext(), R.color.c_corporate))
            sparkLine.setGradientVisible(false)
            sparkLine.setLevelVisible(false)
            // A missing candle list becomes an empty list, so the spark line is still set.
            sparkLine.setItems(viewModel.candlesContext.getValue() ?: emptyList(), true)
        }
    }

    /**
     * Its next button leads to the trade types tip.
     */
    private fun showChartStep() {
        showTopPopup(R.layout.terminal_tutorial_chart) {
            it.findViewById<Button>(R.id.nextButton).setOnClickListener { showTradeTypesTip() }
            it.findViewById<TextView>(R.id.textView).setHtmlText(getString(R.string.terminal_tutorial_view_text_chart))
        }
    }

    /**
     * The close button is highlighted with handleOrderProfit as its tap action. Quotes are
     * restarted here because showLossWarning stops them, and the wait path of that warning comes
     * back to this step.
     */
    private fun showClosedOrderStep() {
        highlightHelper.highlight(HighlightController.HighlightTarget.CloseOrderButton) { handleOrderProfit() }
        viewModel.startQuotes()
        showBottomPopup(R.layout.terminal_tutorial_close_order) { view ->
            view.findViewById<TextView>(R.id.profitLossView).text = viewModel.floatingProfit.value?.run {
                // Null until a floating profit exists; the observer in onViewCreated fills it in
                // later. With the truncating round, -1.239 shows as -1.23 and 2.999 as 2.99.
                roundProfit(this).toColoredProfitText(requireContext())
            }
            view.findViewById<TextView>(R.id.textView).setHtmlText(getString(R.string.terminal_tutorial_view_text_close_order))
            // Each tap asks the view model to move one hour forward, so profit can change without
            // waiting.
            view.findViewById<LinearLayout>(R.id.plusOneHourButton).setOnClickListener { viewModel.advanceOneHour() }
        }
    }

    /**
     * The tutorial is marked passed and its prompts turned off before the dialog shows, so leaving
     * from here still counts as passed. The trend flag picks the button text, the description and
     * the button's action.
     */
    private fun showProfitCongratulations(profit: Double) {

        AnalyticsTracker2.sendUserProperties(TradingModeEvent(true))
        userConfig.setTutorialPassed()
        userConfig.setAskTutorial(false)
        userConfig.setTutorialBanner(false)

        // Clears the active highlight so no terminal target stays live under the dialog.
        highlightHelper.reset()
        showCenterPopup(R.layout.terminal_tutorial_dialog_congratulations) { view ->

            view.findViewById<Button>(R.id.practiceMoreButton).setText(if (viewModel.isUptrend) {
                R.string.terminal_tutorial_view_button_practice_more
            } else {
                R.string.terminal_tutorial_view_button_trade_on_demo
            })

            view.findViewById<TextView>(R.id.descView).setText(if (viewModel.isUptrend) {
                R.string.terminal_tutorial_view_text_congratulations_loss
            } else {
                R.string.terminal_tutorial_view_text_congratulations_demo
            })

            view.findViewById<Button>(R.id.practiceMoreButton).setOnClickListener {
                when {
                    // showBuyOrSellStep reads isUptrend only after resetTutorial() and
                    // startDowntrend() run, so the step it picks depends on the state those calls
                    // leave.
                    viewModel.isUptrend -> {
                        AnalyticsTracker2.trackEvent(TutorialProfitPopup(true))
                        viewModel.resetTutorial()
                        viewModel.startDowntrend()
                        showBuyOrSellStep()
                    }

                    else -> {
                        AnalyticsTracker2.trackEvent(TutorialProfitPopup(false))
                        showAcademyStep()
                    }
                }
            }

            // Truncated to two decimals, formatted, then followed by the account currency; for
            // example 12.349 becomes 12.34 before formatting.
            view.findViewById<TextView>(R.id.profitView).text =
                "${roundProfit(profit).toMoneyFormat()} ${viewModel.data.account.currency}"
            // Dismissing logs the same TutorialProfitPopup(false) as the non-uptrend button and
            // also goes to the academy.
            view.findViewById<View>(R.id.dismissButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialProfitPopup(false))
                showAcademyStep()
            }
        }
    }

    /**
     * Center variant; it passes popupHeight as the size and uses vertical centering.
     */
    private fun showCenterPopup(@LayoutRes layout: Int, action: (View) -> Unit) {
        popupWindow?.dismiss()
        popupWindow = showPopup(requireView().findViewById<FrameLayout>(R.id.contentView), layout, popupHeight, Gravity.CENTER_VERTICAL, action)
    }

    /**
     * Shown when endEvent fires. Start over restarts the same trend. Close order closes the
     * position, and the result arrives through the closedProfit observer.
     */
    private fun showEndOfDataStep() {
        showBottomPopup(R.layout.terminal_tutorial_end_of_data) {
            it.findViewById<Button>(R.id.startOverButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialEndOfData(true))
                restartTutorial()
            }
            it.findViewById<View>(R.id.closeOrderButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialEndOfData(false))
                viewModel.closePosition()
            }
        }
    }

    /**
     * The learn button opens the URL but leaves this popup up; only dismiss completes the
     * tutorial.
     */
    private fun showAcademyStep() {
        showCenterPopup(R.layout.terminal_tutorial_dialog_miralio_academy) {
            it.findViewById<Button>(R.id.learnButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialAcademyPopup(true))
                requireActivity().openInBrowser(config.getAcademyUrl())
            }
            it.findViewById<View>(R.id.dismissButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialAcademyPopup(false))
                completeTutorial()
            }
        }
    }

    /**
     * The highlight is cleared so nothing on the terminal reacts while this explanation is up;
     * next goes on to the close-order step.
     */
    private fun showLossStep() {
        highlightHelper.reset()
        showBottomPopup(R.layout.terminal_tutorial_loss) { view ->
            view.findViewById<TextView>(R.id.textView).setHtmlText(
                getString(
                    if (viewModel.isUptrend) {
                        R.string.terminal_tutorial_view_text_loss_up
                    } else {
                        R.string.terminal_tutorial_view_text_loss_down
                    }
                )
            )
            view.findViewById<TextView>(R.id.profitLossView).text = viewModel.floatingProfit.value?.run {
                roundProfit(this).toColoredProfitText(requireContext())
            }
            view.findViewById<Button>(R.id.nextButton).setOnClickListener { showClosedOrderStep() }
        }
    }

    /**
     * Quotes are stopped so the price holds still while the user decides. Wait goes back to
     * showClosedOrderStep, which restarts them; closing with a loss sends the result through
     * closedProfit.
     */
    private fun showLossWarning() {
        highlightHelper.reset()
        viewModel.stopQuotes()
        showCenterPopup(R.layout.terminal_tutorial_dialog_warning_loss) {
            it.findViewById<Button>(R.id.waitButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialLossWarning(true))
                showClosedOrderStep()
            }
            it.findViewById<Button>(R.id.closeWithLossButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialLossWarning(false))
                viewModel.closePosition()
            }
        }
    }

    /**
     * The only place the buy or sell step is chosen; restart and second-round paths all come
     * through here.
     */
    private fun showBuyOrSellStep() {
        when {
            viewModel.isUptrend -> showBuyStep()
            else -> showSellStep()
        }
    }

    /**
     * The orders panel is highlighted with no tap action given; only the popup's next button moves
     * on, to the loss step.
     */
    private fun showOrdersPanelStep() {
        highlightHelper.highlight(HighlightController.HighlightTarget.OrdersPanel)
        showBottomPopup(R.layout.terminal_tutorial_orders_panel) { view ->

            view.findViewById<TextView>(R.id.profitLossView).text = viewModel.floatingProfit.value?.run {
                roundProfit(this).toColoredProfitText(requireContext())
            }

            view.findViewById<TextView>(R.id.textView).setHtmlText(
                getString(
                    R.string.terminal_tutorial_view_text_orders_panel_up.takeIf {
                        viewModel.isUptrend
                    } ?: R.string.terminal_tutorial_view_text_orders_panel_down
                )
            )
            view.findViewById<Button>(R.id.nextButton).setOnClickListener { showLossStep() }
        }
    }

    /**
     * Mirror of showBuyStep: the highlighted sell button and the popup button both call
     * sellQuote() and go to the orders panel.
     */
    private fun showSellStep() {
        highlightHelper.highlight(HighlightController.HighlightTarget.SellButton) {
            viewModel.sellQuote()
            showOrdersPanelStep()
        }
        showTopPopup(R.layout.terminal_tutorial_sell) {
            it.findViewById<Button>(R.id.sellButton).setOnClickListener {
                viewModel.sellQuote()
                showOrdersPanelStep()
            }
            it.findViewById<TextView>(R.id.textView).setHtmlText(getString(R.string.terminal_tutorial_view_text_sell))
            val sparkLine = it.findViewById<SparkLineView>(R.id.sparkLine)
            sparkLine.setColor(ContextCompat.getColor(requireContext(), R.color.c_corporate))
            sparkLine.setGradientVisible(false)
            sparkLine.setLevelVisible(false)
            sparkLine.setItems(viewModel.candlesContext.getValue() ?: emptyList(), true)
        }
    }

    /**
     * Top-anchored variant used by the explanation steps and the buy and sell steps.
     */
    private fun showTopPopup(@LayoutRes layout: Int, action: (View) -> Unit) {
        popupWindow?.dismiss()
        popupWindow = showPopup(requireView().findViewById<FrameLayout>(R.id.contentView), layout, popupWidth, Gravity.TOP, action)
    }

    /**
     * Shown when closedProfit is negative. Try again restarts the round in the same trend; dismiss
     * goes to the academy step.
     */
    private fun showTradeClosedDialog(profit: Double) {
        highlightHelper.reset()
        showCenterPopup(R.layout.terminal_tutorial_dialog_trade_closed) {
            it.findViewById<Button>(R.id.tryAgainButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialLossPopup(true))
                restartTutorial()
            }
            it.findViewById<TextView>(R.id.lossView).text =
                "${roundProfit(profit).toMoneyFormat()} ${viewModel.data.account.currency}"
            it.findViewById<View>(R.id.dismissButton).setOnClickListener {
                AnalyticsTracker2.trackEvent(TutorialLossPopup(false))
                showAcademyStep()
            }
        }
    }

    private fun showTradeTypesTip() {
        showTopPopup(R.layout.terminal_tutorial_trade_types) {
            it.findViewById<Button>(R.id.nextButton).setOnClickListener { showBuySellStep() }
            it.findViewById<TextView>(R.id.textView).setHtmlText(getString(R.string.terminal_tutorial_view_text_trade_types))
        }
    }

    /**
     * The trend is read after resetTutorial(), and the matching start call runs before
     * showBuyOrSellStep reads the flag again.
     */
    private fun restartTutorial() {
        viewModel.resetTutorial()
        if (viewModel.isUptrend) {
            viewModel.startUptrend()
        } else {
            viewModel.startDowntrend()
        }
        showBuyOrSellStep()
    }

    /**
     * Returns early when there is no vibrator service or no vibrator hardware.
     */
    private fun vibrate() {
        if (vibrator?.hasVibrator() != true) {
            return
        }

        // API 26 and later use a 100 ms one-shot effect with the fixed amplitude; older versions
        // use the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(100L, VIBRATION_EFFECT_AMPLITUDE))
        } else {
            vibrator?.vibrate(100L)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View = inflater.inflate(R.layout.fragment_terminal_tutorial, container, false)

    /**
     * TutorialFinished is logged every time the view is destroyed, not only on completion.
     * Releasing the highlight and dismissing the popup here keeps no window tied to a dead view;
     * nulling the field stops a later show from dismissing a stale popup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AnalyticsTracker2.trackEvent(TutorialFinished)
        highlightHelper.release()
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null instead of throwing when the service is missing or of another
        // type.
        vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        AnalyticsTracker2.trackEvent(TutorialStarted)
        // Trading mode is sent as false at the start and as true in showProfitCongratulations.
        AnalyticsTracker2.sendUserProperties(TradingModeEvent(false))

        // Loading is started before the observers are attached.
        viewModel.loadTutorial()
        viewModel.endEvent.observe(viewLifecycleOwner) { showEndOfDataStep() }
        // A closed profit of exactly zero counts as a win and shows the congratulations dialog.
        viewModel.closedProfit.observe(viewLifecycleOwner) { profit ->
            when {
                profit >= 0 -> showProfitCongratulations(profit)
                else -> showTradeClosedDialog(profit)
            }
        }
        // Updates the profit label of whichever popup is showing, if that layout has one; the safe
        // calls skip the update when there is no popup or no such view.
        viewModel.floatingProfit.observe(viewLifecycleOwner) { profit ->
            popupWindow?.contentView?.findViewById<TextView>(R.id.profitLossView)?.let {
                it.text = roundProfit(profit).toColoredProfitText(requireContext())
            }
        }

        // The overlay must be attached before any step asks for a highlight.
        highlightHelper.attachOverlay(requireView().findViewById<View>(R.id.highlightView))

        requireView().postDelayed({
            // After 500 ms, the identity check skips the start step if this view was destroyed or
            // replaced in the meantime.
            if (getView() === view) showStartStep()
        }, 500L)

        // Returning false leaves the touch to the views below. Each ACTION_DOWN on the content
        // frame vibrates and pulses the highlight.
        requireView().findViewById<FrameLayout>(R.id.contentView).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                vibrate()
                highlightHelper.startPulse()
            }
            false
        }
    }
}
