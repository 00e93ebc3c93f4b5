/*
 * Hosts the trading terminal screen. It builds the layout once content is ready, wires the top-bar
 * buttons to navigation and analytics, and implements the view callbacks that the injected
 * presenter drives after attachView. Those callbacks swap fragments in containerView and
 * layerContainerView while recording the current TerminalState, toggle the market-closed bar, and
 * keep one blocking status dialog at a time. Background streams are collected in one
 * CompositeDisposable that onTerminalDestroy clears. The stateSaved flag is set in
 * onSaveInstanceState and reset in onContentReady, and it decides at teardown whether the result
 * is set and the connection tracker closed.
 */
package com.miralio.android.pa.terminal.terminal

import unnamed.ScreenName

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.miralio.android.pa.analytics.AttractionGoRealTopBarClicked
import com.miralio.android.pa.analytics.CalculatorStartEvent
import com.miralio.android.pa.analytics.DepositClickedFromTerminalEvent
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.order.live.LiveOrderFragment
import com.miralio.android.pa.terminal.portfolio.PortfolioActivity
import com.miralio.trader.watch.R

import java.io.IOException
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_terminal.*
import kotlinx.android.synthetic.main.terminal_tutorial_real_rates.view.*

import unnamed.AccountInfoDialogFragment
import unnamed.Attraction
import unnamed.AccountModel
import unnamed.AccountView2
import androidx.appcompat.app.AlertDialog
import unnamed.AnalyticsDetailsFragment
import unnamed.AnalyticsTracker2
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AppSettings2
import unnamed.AssetsFragment
import unnamed.BannerPopup
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConnectionErrorReporter
import unnamed.ConnectionStatusTracker
import unnamed.DeepLinkRouter
import unnamed.ExperimentManager
import unnamed.InstrumentContext
import unnamed.InstrumentSelector
import unnamed.MarketOpenTimeFragment
import unnamed.Navigator
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import unnamed.ScreenState
import unnamed.SymbolSettings
import unnamed.TerminalState
import unnamed.TerminalStateContext
import unnamed.TerminalTutorialFragment
import unnamed.TopUpDemoBalanceUseCase
import unnamed.TradingPresenter
import unnamed.addFragment
import unnamed.dpToPx
import unnamed.isLandscapeOrientation
import unnamed.removeFragmentById
import unnamed.removeFragmentByTag
import unnamed.replaceFragment
import unnamed.setHtmlText
import unnamed.setTintColor
import unnamed.setVisibility
import unnamed.setVisible
import unnamed.showPopup
import unnamed.clearIndex
import unnamed.toSymbolFormat
import unnamed.visible

/**
 * Implements AccountView2 so the presenter can push state to the screen. The full-screen and
 * summary-visibility listeners let child fragments adjust this activity's layout.
 */
class TerminalActivity : DaggerTerminalActivity(), AccountView2, AssetsFragment.FullScreenListener,
    LiveOrderFragment.SummaryVisibilityListener {

    /**
     * True from onSaveInstanceState until the next onContentReady; only onTerminalDestroy reads
     * it.
     */
    private var stateSaved: Boolean = false
    /**
     * Kept so the popup's own OK button can dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * The status dialog built by showState, if any; showTrades and onTerminalDestroy dismiss it
     * and set it back to null.
     */
    private var dialog: Dialog? = null
    /**
     * The status the current dialog was built for; showState compares against it before
     * rebuilding.
     */
    private var status: AccountView2.State2? = null

    @Inject
    lateinit var presenter: TradingPresenter
    @Inject
    lateinit var orderProvider: OrderProvider
    @Inject
    lateinit var instrumentProvider: InstrumentProvider
    @Inject
    lateinit var profile: Profile
    @Inject
    lateinit var account: AccountModel
    @Inject
    lateinit var symbolSettings: SymbolSettings
    @Inject
    lateinit var symbolContext: InstrumentContext
    @Inject
    lateinit var intentHandler: DeepLinkRouter
    @Inject
    lateinit var terminalStateContext: TerminalStateContext
    @Inject
    lateinit var topUpDemoBalance: TopUpDemoBalanceUseCase
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var market: Market
    @Inject
    lateinit var experimentManager: ExperimentManager
    @Inject
    lateinit var instrumentSelector: InstrumentSelector
    @Inject
    lateinit var connectionStatusTracker: ConnectionStatusTracker
    @Inject
    lateinit var userConfig: AppSettings2

    /**
     * Holds the order-count and symbol-lookup subscriptions so onTerminalDestroy can cancel them
     * together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun setLoading(show: Boolean) {
        // Tints the layers icon in the corporate colour while loading and white otherwise.
        layersView.setTintColor(if (show) R.color.c_corporate else R.color.white)
    }

    override fun showContent() {
        // The terminal is finished before sign-up opens, so it is not left on the back stack
        // behind sign-up.
        finish()
        navigator.openSignUp(this)
    }

    /**
     * Reports the error first. An IOException selects the no-network texts and any other error
     * gets the try-later texts. Close sets RESULT_OK and finishes; try again asks the presenter to
     * reinitialize.
     */
    fun createErrorDialog(error: Throwable): Dialog {
        ConnectionErrorReporter.reportError("open", error)
        val builder = AlertDialog.Builder(this)
        if (error is IOException) {
            builder.setTitle(R.string.error_no_network_title)
            builder.setMessage(R.string.error_no_network_message)
        } else {
            builder.setTitle(R.string.error_try_later_title)
            builder.setMessage(R.string.error_try_later_message)
        }
        return builder
            .setNeutralButton(R.string.error_button_close_terminal) { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
            .setPositiveButton(R.string.error_button_try_again) { _, _ -> presenter.reinitialize() }
            .create()
    }

    /**
     * Used for every status that is not a Failure, and offers only to close the terminal with
     * RESULT_OK.
     */
    fun createConnectingDialog(): Dialog {
        return AlertDialog.Builder(this)
            .setMessage(R.string.error_connecting_message)
            .setPositiveButton(R.string.error_button_close_terminal) { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
            .create()
    }

    override fun showHistory() {
        // Puts analytics details in the layer container above the terminal and records ANALYTICS
        // so the shared state context matches the visible layer.
        replaceFragment(R.id.layerContainerView, AnalyticsDetailsFragment())
        terminalStateContext.setValue(TerminalState.ANALYTICS)
    }

    fun showTerminalLayer() {
        // Reverse of showAssetsLayer: empties containerView, marks TERMINAL and shows the chart
        // fragment again.
        removeFragmentById(R.id.containerView)
        terminalStateContext.setValue(TerminalState.TERMINAL)
        supportFragmentManager.findFragmentById(R.id.chartFragment)?.setVisibility(true)
    }

    fun showTerminalLayout() {
        // Also reapplies the landscape constraint that places the container below the top panel;
        // in portrait that step changes nothing.
        showTerminalLayer()
        onFullScreenEnter()
    }

    override fun showAccounts() {
        // Removes the schedule fragment that showPeriod added under the same tag, then hides the
        // closed-market bar.
        removeFragmentByTag("open_time")
        marketClosedLayout.setVisible(false)
    }

    /**
     * Cancel does nothing; only OK runs onConfirm.
     */
    fun confirmExit(onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.terminal_view_dialog_exit_message)
            .setNegativeButton(R.string.button_cancel, null)
            .setPositiveButton(R.string.button_ok) { _, _ -> onConfirm.invoke() }
            .show()
    }

    fun showAssetsLayer() {
        // Shows the assets list in containerView, records ASSETS and hides the chart fragment
        // while the list covers it.
        replaceFragment(R.id.containerView, AssetsFragment())
        terminalStateContext.setValue(TerminalState.ASSETS)
        supportFragmentManager.findFragmentById(R.id.chartFragment)?.setVisibility(false)
    }

    override fun showTrades() {
        // Forgetting the dialog makes the next showState build a new one, even for an unchanged
        // status.
        dialog?.dismiss()
        dialog = null
    }

    override fun showPeriod(symbol: String, openTime: Date, closeTime: Date) {
        // Uses the open_time tag, which showAccounts removes by. Tapping the bar opens the
        // instrument schedule, and its close view calls showAccounts.
        addFragment(
            R.id.containerView,
            MarketOpenTimeFragment.newInstance(account.number, symbol, openTime, closeTime),
            "open_time"
        )
        marketClosedMessageView.text =
            getString(R.string.market_schedule_label_trading_is_closed, symbol.clearIndex())
        marketClosedLayout.setOnClickListener { navigator.openInstrumentSchedule(this, symbol, true) }
        marketClosedCloseView.setOnClickListener { showAccounts() }
        marketClosedLayout.setVisible(true)
    }

    override fun showInstrument(instrument: Instrument) {
        // The popup is posted to contentView with a 500 ms delay. Any exception from showing it is
        // logged rather than thrown.
        contentView.postDelayed({
            try {
                popupWindow = contentView.showPopup(R.layout.terminal_tutorial_real_rates, gravity = Gravity.TOP) { itemView ->
                    itemView.okButton.setOnClickListener {
                        // Clears the real-rates banner flag in settings before dismissing the
                        // popup.
                        userConfig.setRealRatesBanner(false)
                        popupWindow?.dismiss()
                    }
                    // The text receives the display-formatted symbol, or an empty string if there
                    // is none, and a capitalised Real or Demo label chosen by the account type.
                    itemView.textView.setHtmlText(
                        getString(
                            R.string.terminal_tutorial_view_text_real_rates,
                            instrument?.symbol?.toSymbolFormat(this@TerminalActivity) ?: "",
                            (if (account.isRealAccount) getString(R.string.terminal_view_label_real)
                            else getString(R.string.terminal_view_label_demo)).capitalize(),
                        )
                    )
                }
            } catch (e: Exception) {
                logger.error(e)
            }
        }, 500)
    }

    override fun showState(status: AccountView2.State2) {
        // Rebuilds only when no dialog is kept or the status differs from the stored one. For
        // example, two equal non-failure statuses in a row show one connecting dialog. A later
        // Failure dismisses that dialog and shows the error dialog.
        if (dialog == null || this.status != status) {
            dialog?.dismiss()
            val state = status
            val newDialog = when (state) {
                is AccountView2.State2.Failure -> createErrorDialog(state.error)
                else -> createConnectingDialog()
            }
            dialog = newDialog.apply {
                // The dialog cannot be closed by touching outside or by back, so only its buttons
                // or a later state change remove it.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
            this.status = status
        }
    }

    override fun onFullScreenExit() {
        // Only landscape changes; the portrait layout is left as is.
        if (isLandscapeOrientation()) {
            // Container starts at the top of the parent
            containerView.layoutParams = (containerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Clearing topToBottom removes the constraint set by onFullScreenEnter, so only
                // the parent constraint applies.
                topToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
    }

    private fun openDeposit() {
        // Tracks the click with the account's server type, then opens deposit with TERMINAL as the
        // source screen.
        AnalyticsTracker2.trackEvent(DepositClickedFromTerminalEvent(account.serverType))
        navigator.openDeposit(this, account, ScreenName.TERMINAL)
    }

    override fun showRefresh() {
        // Shows the cross-hair banner after 500 ms; its callback enables the cross-hair banner
        // setting, and failures are only logged.
        contentView.postDelayed({
            try {
                BannerPopup.showBanner(
                    contentView,
                    R.drawable.ic_banner_cross_hair,
                    R.string.terminal_banner_text_cross_hair
                ) {
                    userConfig.enableCrossHairBanner()
                }
            } catch (e: Exception) {
                logger.error(e)
            }
        }, 500)
    }

    override fun onVisibilityChanged(needed: Boolean) {
        // Portrait only. Sets the chart settings top margin to 50 dp while the summary is needed
        // and 8 dp otherwise. The as? cast makes this a no-op when the view is missing or its
        // params are not ConstraintLayout params.
        if (!isLandscapeOrientation()) {
            val layoutParams = chartSettingsContainer?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.let {
                it.topMargin = this.dpToPx(if (needed) 50 else 8)
            }
        }
    }

    override fun showDialog() {
        // Makes the tutorial container visible before putting a fresh tutorial fragment into it.
        tutorialView.visible()
        supportFragmentManager.beginTransaction()
            .replace(R.id.tutorialView, TerminalTutorialFragment())
            .commit()
    }

    override fun onFullScreenEnter() {
        if (isLandscapeOrientation()) {
            // Container is placed below the top panel
            containerView.layoutParams = (containerView.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                // Mirror of onFullScreenExit: the parent constraint is unset so only the topPanel
                // constraint applies.
                topToBottom = R.id.topPanel
            }
        }
    }

    override fun hideKeyboard() {
        // Removes the layer that showHistory adds and returns the state to TERMINAL.
        removeFragmentById(R.id.layerContainerView)
        terminalStateContext.setValue(TerminalState.TERMINAL)
    }

    override fun onBackPressed() {
        // Back always goes through the confirmation dialog. Only OK sets RESULT_OK and runs the
        // default back handling.
        confirmExit {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An existing instance brought forward by start's SINGLE_TOP flag gets new symbols here;
        // an intent without the extra is ignored.
        intent?.getStringExtra(Companion.SYMBOL)?.let { onIntentSymbolReceived(it) }
    }

    private fun onIntentSymbolReceived(symbolName: String) {
        // Looks up the instrument on a new thread. On success, the cleared symbol name is saved to
        // symbol settings, blocking that thread, before the instrument becomes the current symbol
        // on the main thread. A failed lookup or save is logged, and the current symbol stays
        // unchanged.
        val disposable = instrumentProvider.getInstrument(symbolName)
            .doOnSuccess { symbolSettings.addSymbol(symbolName.clearIndex()).blockingAwait() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ symbolContext.setValue(it) }, { logger.error(it) })
        disposables.add(disposable)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // After this, destruction is treated as recreation unless the activity is finishing.
        stateSaved = true
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        // Cleared here so only a save made after this point counts at teardown.
        stateSaved = false
        when {
            // With the market open in portrait, this call only requests sensor landscape. No
            // layout is set and the presenter is not attached in this call.
            presenter.isOpenMarket() && !isLandscapeOrientation() -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            else -> {
                setContentView(R.layout.activity_terminal)

                portfolioView.setOnClickListener {
                    PortfolioActivity.start(this@TerminalActivity)
                }
                val source = intent.getSerializableExtra(Companion.ORIGIN) as? ScreenName
                depositTextButton.setOnClickListener { openDeposit() }
                layersView.setOnClickListener {
                    symbolContext.getValue()?.let { navigator.openLayer(this, it.symbol) }
                }
                // Hidden at first; its click tracks the event and opens the calculator for the
                // current symbol, which may be null.
                calculatorView.setVisible(false)
                calculatorView.setOnClickListener {
                    AnalyticsTracker2.trackEvent(CalculatorStartEvent(symbolContext.getValue()?.symbol, "terminal"))
                    navigator.openCalculatorForSymbol(this, symbolContext.getValue()?.symbol)
                }
                backButton.setOnClickListener { onBackPressed() }
                accountView.setOnClickListener {
                    val rect = Rect()
                    // The dialog is anchored at the horizontal centre and top of the visible area.
                    // A rect from left 100 to right 300 with top 40 gives (200, 40). Nothing opens
                    // if the view has no visible area.
                    if (accountView.getGlobalVisibleRect(rect)) {
                        AccountInfoDialogFragment
                            .newInstance(rect.width() / 2 + rect.left, rect.top)
                            .show(supportFragmentManager, "account_info")
                    }
                }
                // The badge shows open plus pending orders, and combineLatest waits until both
                // lists have emitted. For example, 2 open and 1 pending shows 3, while a total of
                // 0 clears the text.
                Observable.combineLatest(
                    orderProvider.getOpenOrders().map { it.size },
                    orderProvider.getPendingOrders().map { it.size },
                    BiFunction<Int, Int, Int> { open, pending -> open + pending }
                )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { count -> orderCountView.text = if (count > 0) count.toString() else "" }
                    .let { disposables.add(it) }

                // Hidden at first; its click tracks the attraction and logs the presenter out.
                goRealView.setVisible(false)
                goRealView.setOnClickListener {
                    AnalyticsTracker2.trackEvent(AttractionGoRealTopBarClicked(Attraction.DEMO))
                    presenter.logout()
                }

                // Attached only after the layout and listeners exist, since the view callbacks use
                // these views. The deep-link router then gets a loading state for this screen.
                presenter.attachView(this)
                intentHandler.dispatch(ScreenState.LoadingState(this))
            }
        }
    }

    override fun onTerminalDestroy() {
        // Subscriptions and the status dialog are dropped whatever the reason for destruction.
        disposables.clear()
        dialog?.dismiss()
        dialog = null
        // Destruction after onSaveInstanceState is treated as recreation unless the activity is
        // finishing, so the result and the component release are skipped; they run when the
        // instance finishes or goes away without saving state.
        if (!stateSaved || isFinishing) {
            setResult(Activity.RESULT_OK)
            connectionStatusTracker.close()
        }
        // Runs in every case, recreation included.
        presenter.destroy()
    }

    companion object {
        private const val SYMBOL = "symbol"
        private const val ORIGIN = "origin"

        /**
         * CLEAR_TOP with SINGLE_TOP brings an existing terminal forward and delivers the symbol
         * through onNewIntent. A null symbol is still put, but onNewIntent ignores it.
         */
        fun start(context: Activity, symbol: String? = null) {
            val intent = Intent(context, TerminalActivity::class.java).apply {
                putExtra(SYMBOL, symbol)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }

        /**
         * Passes the source screen under the origin key and starts the terminal for a result; the
         * exit paths above set RESULT_OK.
         */
        fun startForResult(activity: Activity, requestCode: Int, source: ScreenName) {
            val intent = Intent(activity, TerminalActivity::class.java)
            intent.putExtra(Companion.ORIGIN, source)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
