/*
 * Shows the details screen for one instrument: a toolbar, a market open/closed line with a live or
 * fixed time, expandable sections, favorite and alert menu icons, and buttons for trading and the
 * calculator. onActivityReady inflates the layout and observes the view model's LiveData. Favorite
 * and alert changes invalidate the options menu so onPrepareOptionsMenu re-tints the icons, and
 * each schedule update rebuilds the market line through updateMarketSchedule. Buy and sell both
 * open an account picker, and a picked account comes back through onAccountSelected. countdownJob
 * is the one piece of mutable state, replaced on every schedule update.
 */
package com.miralio.android.pa.presentation.instrument

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.miralio.android.pa.analytics.CalculatorStartEvent
import com.miralio.android.pa.analytics.InstrumentDetailsTradeClicked
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.activity_instrument_details.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import unnamed.AccountModel
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AssetDetailsViewModel
import unnamed.CountdownTimer
import unnamed.FilteredAccountsDialog
import unnamed.KycFlowController
import unnamed.LoadState
import unnamed.MarketOpenTimeFragment
import unnamed.ScreenName
import unnamed.TradingSession
import unnamed.ViewModelFactory
import unnamed.addFragment
import unnamed.formatDuration
import unnamed.millisecondsToNow
import unnamed.removeFragmentById
import unnamed.setVisible
import unnamed.toSymbolFormat

class InstrumentDetailsActivity : DaggerWatchListActivity(), FilteredAccountsDialog.AccountPickListener {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var kycStateMachine: KycFlowController
    @Inject lateinit var factory: ViewModelFactory

    /**
     * Injected under the name "symbol" and used for analytics, the calculator, the schedule screen
     * and the schedule fragment, while the toolbar title and the alerts action use
     * viewModel.symbol instead.
     */
    @Inject @field:Named("symbol") lateinit var symbol: String

    private val viewModel: AssetDetailsViewModel by viewModels { factory }
    /**
     * Day, short month and 24-hour time; Locale.ROOT keeps the month text independent of the
     * device language.
     */
    private val timeFormat = SimpleDateFormat("d MMM HH:mm", Locale.ROOT)

    /**
     * Kept so the next schedule update can cancel the running countdown; otherwise two collectors
     * would write to marketOpensView at once.
     */
    private var countdownJob: Job? = null

    companion object Launcher {
        /**
         * period defaults to DAY but callers may pass null explicitly; both extras are written as
         * given.
         */
        fun start(context: Context, symbol: String, period: Period? = Period.DAY) {
            val intent = Intent(context, InstrumentDetailsActivity::class.java)
            intent.putExtra("symbol", symbol)
            intent.putExtra("period", period)

            // Android needs a new task when an activity is started from a non-activity context
            // such as an application or service.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            context.startActivity(intent)
        }
    }

    private fun openCalculator() {
        AnalyticsTracker2.trackEvent(CalculatorStartEvent(symbol, "instrument"))
        navigator.openCalculator(this, symbol)
    }

    private fun showTradeDialog() {
        // The dialog is tagged with its class name; this activity implements AccountPickListener,
        // and onAccountSelected handles the chosen account.
        FilteredAccountsDialog.create().show(supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        title = viewModel.symbol.toSymbolFormat(this)

        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener { finish() }
        toolbarView.setTitleMargin(0, 0, 0, 0)
    }

    private fun updateMarketSchedule(session: TradingSession) {
        // Clears the previous fragment and countdown first, so repeated schedule emissions never
        // stack fragments or tickers.
        marketOpensView.setOnClickListener { navigator.openInstrumentSchedule(this, symbol) }
        removeFragmentById(R.id.marketScheduleContainer)
        countdownJob?.cancel()

        val prefix = getString(
            if (session.isOpen) R.string.market_schedule_label_market_is_open
            else R.string.market_schedule_label_market_is_closed
        )

        val timestamp = session.openTime
        val closeTimestamp = session.closeTime

        if (timestamp != null && closeTimestamp != null) {
            // An open market counts toward its close time, a closed market toward its open time.
            val date = Date(if (session.isOpen) closeTimestamp else timestamp)
            val millisecondsToNow = date.millisecondsToNow()

            // Less than a day left: show a live countdown
            if (millisecondsToNow < TimeUnit.DAYS.toMillis(1)) {
                val label = if (session.isOpen) R.string.market_schedule_label_market_closes_in
                else R.string.market_schedule_label_market_opens_in
                countdownJob = lifecycleScope.launch {
                    // Whole seconds, truncated: 10,800,500 ms left gives 10800. The collector runs
                    // in lifecycleScope, so it also stops when the activity is destroyed.
                    CountdownTimer.start((millisecondsToNow / 1000).toInt()).collect {
                        marketOpensView.text = "$prefix. ${getString(label, it.formatDuration())}"
                    }
                }
            } else {
                // One day or more away: show a fixed time instead of a ticker.
                val label = if (session.isOpen) R.string.market_schedule_label_market_closes_at
                else R.string.market_schedule_label_market_opens_at
                marketOpensView.text = "$prefix. ${getString(label, timeFormat.format(date))}"
            }

            // Only a closed market gets the MarketOpenTimeFragment, built with both session times.
            if (!session.isOpen) addFragment(
                R.id.marketScheduleContainer,
                MarketOpenTimeFragment.newInstance("", symbol, Date(timestamp), Date(closeTimestamp)),
                "open_time"
            )
        } else {
            // Without both timestamps only the open or closed prefix is shown, and no countdown
            // runs because the old one was cancelled above.
            marketOpensView.text = prefix
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_instrument_details, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_favorite -> {
                viewModel.toggleFavorite()
                true
            }
            R.id.action_alerts -> {
                navigator.openPriceAlerts(this, viewModel.symbol, ScreenName.INSTRUMENT_DETAILS)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_alerts)?.let {
            // mutate() gives this icon its own state, so the tint does not leak into other uses of
            // the same drawable resource.
            val icon = ContextCompat.getDrawable(this, R.drawable.ic_alerts)!!.mutate()
            // Comparing with true treats a null value, not yet loaded, the same as false.
            val tint = if (viewModel.hasAlerts.value == true) R.color.c_corporate else R.color.c_monochrome_0
            icon.setTint(ContextCompat.getColor(this, tint))
            it.icon = icon
        }

        // Favorite shows a filled star in the corporate color; false or null shows an outlined
        // star in monochrome.
        if (viewModel.isFavorite.value == true) {
            menu?.findItem(R.id.action_favorite)?.let {
                val icon = ContextCompat.getDrawable(this, R.drawable.ic_star)!!.mutate()
                icon.setTint(ContextCompat.getColor(this, R.color.c_corporate))
                it.icon = icon
            }
        } else {
            menu?.findItem(R.id.action_favorite)?.let {
                val icon = ContextCompat.getDrawable(this, R.drawable.ic_star_border)!!.mutate()
                icon.setTint(ContextCompat.getColor(this, R.color.c_monochrome_0))
                it.icon = icon
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_instrument_details)

        // Sections hide only when loading finishes with a zero count; other states leave
        // visibility as it is.
        viewModel.calendarState.observe(this) {
            if (it is LoadState.Loaded) {
                calendarCaptionView.setVisible(it.count > 0)
                calendarExpandablePanel.setVisible(it.count > 0)
            }
        }

        viewModel.analyticsState.observe(this) {
            if (it is LoadState.Loaded) {
                signalCaptionView.setVisible(it.count > 0)
                signalExpandablePanel.setVisible(it.count > 0)
            }
        }

        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which repaints
        // both icons from the current values.
        viewModel.hasAlerts.observe(this) {
            invalidateOptionsMenu()
        }

        viewModel.isFavorite.observe(this) {
            invalidateOptionsMenu()
        }

        viewModel.scheduleState.observe(this) {
            updateMarketSchedule(it)
        }

        sellView.setOnClickListener { showTradeDialog() }
        buyView.setOnClickListener { showTradeDialog() }

        tradingCalculatorView.setOnClickListener { openCalculator() }

        // isExpanded is read after toggle(): an expanded panel turns the arrow to 0 degrees and a
        // collapsed one to 180. The spec and calendar sections follow the same pattern.
        signalCaptionView.setOnClickListener {
            signalExpandablePanel.toggle()
            signalArrowView.animate()
                .rotation(if (signalExpandablePanel.isExpanded) 0f else 180f)
                .start()
        }

        specCaptionView.setOnClickListener {
            specExpandablePanel.toggle()
            specArrowView.animate().rotation(if (specExpandablePanel.isExpanded) 0f else 180f).start()
        }

        calendarCaptionView.setOnClickListener {
            calendarExpandablePanel.toggle()
            calendarArrowView.animate()
                .rotation(if (calendarExpandablePanel.isExpanded) 0f else 180f)
                .start()
        }

        // Runs after setContentView because toolbarView comes from the inflated layout.
        setupToolbar()
    }

    /**
     * Records the click, adds the instrument to the watchlist, then passes the account and screen
     * to the KYC flow controller with this activity, in that order.
     */
    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(InstrumentDetailsTradeClicked(account))
        viewModel.addToWatchlist()
        kycStateMachine.handleEvent(this, KycFlowController.FlowEvent.TradeClicked(account, ScreenName.INSTRUMENT_DETAILS))
    }
}
