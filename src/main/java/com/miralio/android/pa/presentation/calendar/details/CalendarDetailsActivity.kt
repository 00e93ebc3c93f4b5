/*
 * Shows the details of one economic calendar event and lets the user share it or start a trade
 * from it. The view model supplies the event to bind once the layout is set, and also supplies the
 * share text and whether sharing is offered. The buy and sell buttons both open the same account
 * picker. Picking an account comes back through `onAccountSelected`, which logs the click, adds
 * the injected symbol if one exists, and hands a trade event to the KYC flow controller.
 */
package com.miralio.android.pa.presentation.calendar.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.miralio.android.pa.analytics.CalendarArticleShared
import com.miralio.android.pa.analytics.CalendarDetailsTradeClicked
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_economic_calendar_details.*
import kotlinx.coroutines.launch
import unnamed.AccountModel
import unnamed.AddSymbolUseCase
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.CalendarModelSource
import unnamed.KycFlowController
import unnamed.DisplayFormats
import unnamed.FilteredAccountsDialog
import unnamed.ScreenName
import unnamed.ViewModelFactory
import unnamed.ViewUtils
import unnamed.openInBrowser
import unnamed.shareText

class CalendarDetailsActivity : DaggerWatchListActivity(), FilteredAccountsDialog.AccountPickListener {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var kycStateMachine: KycFlowController

    @Inject
    lateinit var event: CalendarEvent

    @Inject
    @field:Named("symbol")
    @JvmField
    var symbol: String? = null

    @Inject
    lateinit var addInstrument: AddSymbolUseCase

    /**
     * Created lazily through the injected factory, so it must not be read before injection has
     * run.
     */
    private val viewModel by viewModels<CalendarModelSource> { factory }

    private fun showAccountDialog() {
        // The picked account returns through `onAccountSelected`, since this activity implements
        // the dialog's pick listener.
        val dialog = FilteredAccountsDialog.create()
        dialog.show(supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    private fun setupActionBar() {
        setSupportActionBar(toolbarView)
        // The title starts blank and `bindEvent` later replaces it with the event's currency.
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun bindEvent(event: CalendarEvent) {
        supportActionBar?.setTitle(event.currency)
        titleView.text = event.name
        // For an event dated today, the text is the absolute date-time, a line break, then the
        // relative time. For any other day, only the absolute date-time is shown.
        dateView.text = DisplayFormats.toDateTimeFormat(event.date)
            .run {
                if (DateUtils.isToday(event.date.time)) {
                    StringBuilder()
                        .appendLine(this)
                        .append(
                            DisplayFormats.toRelativeTimeFormat(
                                event.date
                            )
                        ).toString()
                } else {
                    this
                }
            }
        volatilityView.setValue(event.volatility)

        // The badge is visible for speeches or reports. If an event is both, the `when` below
        // picks the speech label because that branch is checked first.
        ViewUtils.setVisible(badgeView, event.isSpeech || event.isReport)
        when {
            event.isSpeech -> badgeView.setText(
                R.string.economic_calendar_details_view_label_speech
            )
            event.isReport -> badgeView.setText(
                R.string.economic_calendar_details_view_label_report
            )
        }

        val actualValue = event.actual
        val consensusValue = event.consensus
        // Arrow shows whether the actual value beat or missed the consensus
        val actualFlag = when {
            // With actual 2.5 and consensus 2.0 the suffix is " ↑". Equal values, or a missing
            // value on either side, give no arrow.
            actualValue == null || consensusValue == null -> ""
            actualValue > consensusValue -> " ↑"
            actualValue < consensusValue -> " ↓"
            else -> ""
        }
        // A missing value is shown as an en dash, with any arrow suffix still appended to it.
        actualView.text = (actualValue
            ?.let { DisplayFormats.toNiceFormat(it) }
            ?: "–") + actualFlag

        consensusView.text = consensusValue
            ?.let { DisplayFormats.toNiceFormat(it) }
            ?: "–"

        previousView.text = event.previous
            ?.let {
                DisplayFormats.toNiceFormat(it)
            }
            ?: "–"

        ViewUtils.setHtmlText(descView, event.desc)
        // Without this movement method, links inside the HTML description would not respond to
        // taps.
        descView.movementMethod = LinkMovementMethod.getInstance()

        val link = event.urlSource
        // The link row is hidden when the event has no source URL, and the click listener is
        // attached only when one exists.
        ViewUtils.setVisible(linkView, link != null)
        if (link != null) {
            linkView.setOnClickListener { _ ->
                openInBrowser(link)
            }
        }
    }

    /**
     * While `loadShareText` suspends, the item is disabled and its action view is swapped for a
     * progress spinner. The saved view and enabled state are restored after the try/catch, so they
     * come back after success and after a caught error. The analytics event is sent only if
     * sharing did not throw.
     */
    private fun shareArticle(item: MenuItem) =
        lifecycleScope.launch {
            val defaultView = item.actionView
            try {
                item.isEnabled = false
                val progressView = LayoutInflater.from(this@CalendarDetailsActivity)
                    .inflate(R.layout.layout_progress, null, false)
                item.actionView = progressView
                shareText(viewModel.loadShareText())
                AnalyticsTracker2.trackEvent(CalendarArticleShared(symbol))
            } catch (e: Exception) {
                showThrowableError(e)
            }
            item.isEnabled = true
            item.actionView = defaultView
        }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                shareArticle(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The share item's visibility is re-evaluated from the view model each time the menu is
        // prepared.
        menu?.findItem(R.id.action_share)?.setVisible(viewModel.canShare())
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityReady(bundle: Bundle?) {
        // This must come first, because `setupActionBar` and `bindEvent` look up views from this
        // layout.
        setContentView(R.layout.activity_economic_calendar_details)
        setupActionBar()
        bindEvent(viewModel.getEvent())

        sellView.setOnClickListener { showAccountDialog() }
        buyView.setOnClickListener { showAccountDialog() }
    }

    companion object {

        fun startFromActivity(activity: Activity, event: CalendarEvent, symbol: String?) {
            val intent = Intent(activity, CalendarDetailsActivity::class.java)
            intent.putExtra("event", event)
            intent.putExtra("symbol", symbol)
            activity.startActivity(intent)
        }

        fun startFromContext(context: Context, event: CalendarEvent, symbol: String? = null) {
            val intent = Intent(context, CalendarDetailsActivity::class.java)
            intent.putExtra("event", event)
            intent.putExtra("symbol", symbol)
            // This flag is needed when the caller's context is not an Activity, and the activity
            // then starts in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * The instrument add is fired with an empty subscribe, so its result and errors are not
     * handled here. The KYC controller gets this activity and the calendar-details screen name to
     * drive the rest of the trade flow.
     */
    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(CalendarDetailsTradeClicked(account))
        symbol?.let {
            addInstrument
                .execute(AddSymbolUseCase.Params(it))
                .subscribe()
        }
        kycStateMachine.handleEvent(
            this,
            KycFlowController.FlowEvent.TradeClicked(
                account,
                ScreenName.CALENDAR_DETAILS
            )
        )
    }

}
