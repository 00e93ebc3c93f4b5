/*
 * Shows one trading analytics item with its levels, description sections and trend rows, plus
 * share, buy and sell actions. After onActivityReady sets the layout, the activity observes the
 * view model's uiState to drive the skeleton and analyticsState to rebuild the screen through
 * showAnalytics. Each rebuild also stores an add-symbol action for the shown instrument and
 * invalidates the menu, so the share item's visibility is re-checked. Buy and sell open an account
 * picker, and its onAccountSelected callback runs that stored action before handing a TradeClicked
 * event to the KYC flow.
 */
package com.miralio.android.pa.presentation.analytics.details

import com.ethanhua.skeleton.Skeleton

import unnamed.AnalyticsTracker2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar

import com.miralio.android.pa.analytics.AnalyticsDetailsTradeClicked
import com.miralio.android.pa.analytics.TradingAnalyticsArticleShared
import com.miralio.android.pa.domain.model.BodyDescription
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.getDirection
import com.miralio.android.pa.domain.model.getOpinion
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso

import java.util.Locale

import javax.inject.Inject

import unnamed.AccountModel
import unnamed.AddSymbolUseCase
import unnamed.AnalyticsUiHelper
import unnamed.Navigator
import unnamed.BaseViewModel
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import unnamed.FilteredAccountsDialog
import unnamed.KycFlowController
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import unnamed.ScreenName
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.TradingAnalyticsPresenter
import unnamed.ViewModelFactory
import unnamed.ViewModelLazy
import unnamed.ViewUtils
import unnamed.getInstrumentName
import unnamed.getColorCompat
import unnamed.getThemeColor
import unnamed.observe
import unnamed.shareText
import unnamed.toDateTimeFormat
import unnamed.toQuoteFormat
import unnamed.toSymbolFormat

class TradingAnalyticsDetailsActivity : DaggerWatchListActivity(), FilteredAccountsDialog.AccountPickListener {
    @Inject
    lateinit var factory: ViewModelFactory
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var kycStateMachine: KycFlowController
    @Inject
    lateinit var addInstrument: AddSymbolUseCase

    /**
     * The factory is handed over as a lambda, so the injected field is read only when the view
     * model is actually built rather than when this property is declared.
     */
    private val viewModel by ViewModelLazy(TradingAnalyticsPresenter::class, { viewModelStore }, { factory })

    /**
     * Built lazily because findViewById needs the content view: it is first touched from the
     * uiState observer, which onActivityReady registers after setContentView.
     */
    private val progressView: SkeletonScreen by lazy {
        Skeleton.bind(findViewById<ScrollView>(R.id.scrollView))
            .color(R.color.white)
            .setLayout(R.layout.activity_trading_analytics_details_skeleton)
            .build()
    }

    // Runs once an account has been picked; set when the analytics are shown
    private var addSymbolAction: () -> Unit = {}

    companion object {
        /**
         * Puts the analytics id under the "id" extra and starts the screen from an existing
         * activity.
         */
        fun start(activity: Activity, id: Int) {
            val intent = Intent(activity, TradingAnalyticsDetailsActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }

        /**
         * Same extra as start, but adds FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs
         * to start an activity.
         */
        fun startNewTask(context: Context, id: Int) {
            val intent = Intent(context, TradingAnalyticsDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated against levelsLayout with attachToRoot false so the row gets that parent's layout
     * params, then added explicitly at the end; a background resource of 0 clears any background
     * on unhighlighted rows.
     */
    private fun addLevel(value: Double, label: String, color: Int, highlighted: Boolean) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.list_item_analytics_level, findViewById<LinearLayout>(R.id.levelsLayout), false)
        view.findViewById<TextView>(R.id.levelNameView).text = label
        view.findViewById<TextView>(R.id.levelValueView).text = value.toQuoteFormat()
        view.findViewById<TextView>(R.id.levelValueView).setTextColor(color)
        view.findViewById<TextView>(R.id.levelNameView).setTextColor(color)
        view.setBackgroundResource(if (highlighted) R.drawable.level_border else 0)

        findViewById<LinearLayout>(R.id.levelsLayout).addView(view)
    }

    /**
     * Rows are appended top to bottom as resistance 3 to 1, last, pivot, then support 1 to 3, with
     * the dot count matching the level number; only pivot is highlighted, and showAnalytics clears
     * levelsLayout first so rows do not pile up.
     */
    private fun addLevels(analytics: TradingAnalytics) {
        addLevel(analytics.levels.resistance3, getString(R.string.trading_analytics_details_view_label_resistance) + " •••", getColorCompat(this, R.color.green), false)
        addLevel(analytics.levels.resistance2, getString(R.string.trading_analytics_details_view_label_resistance) + " ••", getColorCompat(this, R.color.green), false)
        addLevel(analytics.levels.resistance1, getString(R.string.trading_analytics_details_view_label_resistance) + " •", getColorCompat(this, R.color.green), false)

        addLevel(analytics.levels.last, getString(R.string.trading_analytics_details_view_label_last), getThemeColor(this, android.R.attr.textColorPrimary),  false)

        addLevel(analytics.levels.pivot, getString(R.string.trading_analytics_details_view_label_pivot), getThemeColor(this, android.R.attr.textColorLink), true)

        addLevel(analytics.levels.support1, getString(R.string.trading_analytics_details_view_label_support) + " •", getColorCompat(this, R.color.red), false)
        addLevel(analytics.levels.support2, getString(R.string.trading_analytics_details_view_label_support) + " ••", getColorCompat(this, R.color.red), false)
        addLevel(analytics.levels.support3, getString(R.string.trading_analytics_details_view_label_support) + " •••", getColorCompat(this, R.color.red), false)
    }

    /**
     * When opinion is null the direction view keeps its layout text, but its background is still
     * set from the null opinion; the description line comes from getTrendDescription.
     */
    private fun addTrend(nameRes: Int, opinion: Int?, delta: Int?) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.list_item_analytics_trend, findViewById<LinearLayout>(R.id.trendLayout), false)
        view.findViewById<TextView>(R.id.trendNameView).text = getString(nameRes)
        opinion?.let {
            view.findViewById<TextView>(R.id.trendDirectionView).text = it.getDirection()
        }
        view.findViewById<TextView>(R.id.trendDirectionView).background = AnalyticsUiHelper.getDirectionBackground(this, opinion)
        view.findViewById<TextView>(R.id.trendDescView).text = delta.getTrendDescription()

        findViewById<LinearLayout>(R.id.trendLayout).addView(view)
    }

    /**
     * Negative deltas map to red, positive to green, and both null and zero fall through to grey.
     */
    @ColorRes
    private fun Int?.getDeltaColor(): Int {
        return when {
            this != null && this < 0 -> R.color.red
            this != null && this > 0 -> R.color.green
            else -> R.color.grey_c7c7cc
        }
    }

    /**
     * Null gives an empty string and zero gives the "no changes" label; otherwise, for a delta of
     * 2, the text is the "previously" label, a space, then 2.getDirection(), with only the
     * direction part coloured green.
     */
    private fun Int?.getTrendDescription(): Spannable {
        if (this == null) return SpannableString("")
        return if (this == 0)
            SpannableString(getString(R.string.trading_analytics_details_view_label_no_changes))
        else {
            val message = getString(R.string.trading_analytics_details_view_label_previously) + " "
            SpannableString(message + this.getDirection())
                .apply { setSpan(ForegroundColorSpan(ContextCompat.getColor(this@TradingAnalyticsDetailsActivity, this@getTrendDescription.getDeltaColor())), message.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
    }

    private fun showAccountPicker() {
        FilteredAccountsDialog.create().show(supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    private fun showAnalytics(analytics: TradingAnalytics) {
        // Captures this item's instrument so a later account pick adds that symbol; the
        // subscription is started with no result or error handlers.
        addSymbolAction = { addInstrument.execute(AddSymbolUseCase.Params(analytics.instrument)).subscribe() }

        supportActionBar?.setTitle(analytics.instrument.toSymbolFormat(this))
        findViewById<TextView>(R.id.timeView).text = analytics.date.toDateTimeFormat()
        val opinion = analytics.getOpinion()
        opinion?.let {
            findViewById<TextView>(R.id.directionView).text = it.getDirection()
        }
        findViewById<TextView>(R.id.directionView).background = AnalyticsUiHelper.getDirectionBackground(this, opinion)
        // Upper-cases only a lowercase first character, for example "gold rises" becomes "Gold
        // rises", and leaves the rest unchanged.
        findViewById<TextView>(R.id.titleView).text = analytics.title.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        val instrument = analytics.instrument.getInstrumentName(this)
        findViewById<TextView>(R.id.instrumentView).text = instrument
        // The instrument line is hidden entirely when no name resolves for the instrument.
        findViewById<TextView>(R.id.instrumentView).visibility = if (instrument != null) View.VISIBLE else View.GONE
        Picasso.get().load(analytics.image).into(findViewById<ImageView>(R.id.imageView))

        findViewById<LinearLayout>(R.id.levelsLayout).removeAllViews()
        addLevels(analytics)

        // With a null body none of the three sections is rebound, so they keep whatever content
        // they already had.
        analytics.body?.let {
            findViewById<LinearLayout>(R.id.ourPreferenceLayout).bindDescription(it.ourPreference)
            findViewById<LinearLayout>(R.id.commentLayout).bindDescription(it.comment)
            findViewById<LinearLayout>(R.id.alternativeScenarioLayout).bindDescription(it.alternativeScenario)
        }

        // Cleared before the three trend rows are added, for the same reason levelsLayout is
        // cleared.
        findViewById<LinearLayout>(R.id.trendLayout).removeAllViews()

        addTrend(R.string.trading_analytics_details_view_label_intraday, analytics.options.opinionIntraday, analytics.options.deltaIntraday)
        addTrend(R.string.trading_analytics_details_view_label_short_term, analytics.options.opinionST, analytics.options.deltaST)
        addTrend(R.string.trading_analytics_details_view_label_medium_term, analytics.options.opinionMT, analytics.options.deltaMT)

        // Forces onPrepareOptionsMenu to run again so share visibility reflects the newly shown
        // data.
        invalidateOptionsMenu()
    }

    /**
     * Each section holds at most one inflated description row: it is cleared, hidden when the
     * description is null, and otherwise filled from its title and text.
     */
    private fun LinearLayout.bindDescription(description: BodyDescription?) {
        this.removeAllViews()
        ViewUtils.setVisible(this, description != null)
        description?.let {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_analytics_desc, this, false)
            view.findViewById<TextView>(R.id.descTitleView).text = description.title
            view.findViewById<TextView>(R.id.descTextView).text = description.text
            addView(view)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        // The title stays blank until showAnalytics sets the instrument symbol.
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * Disables the item and swaps in a progress view while the share text is fetched, which blocks
     * repeated taps; the item is re-enabled and its previous action view restored after the
     * try/catch, whether or not sharing succeeded.
     */
    private fun onShareClicked(item: MenuItem) = lifecycleScope.launch {
        val prevActionView = item.actionView
        try {
            item.isEnabled = false
            item.actionView = LayoutInflater.from(this@TradingAnalyticsDetailsActivity).inflate(R.layout.layout_progress, null, false)
            val text = viewModel.getShareText()
            shareText(text)
            // A null instrument makes !! throw inside the try, so it is reported through
            // showThrowableError like any other failure.
            AnalyticsTracker2.trackEvent(TradingAnalyticsArticleShared(viewModel.getInstrument()!!))
        } catch (e: Exception) {
            showThrowableError(e)
        }
        item.isEnabled = true
        item.actionView = prevActionView
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                onShareClicked(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The share item is shown only when the view model reports a single analytics item; this runs
     * again after each invalidateOptionsMenu call.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.action_share)?.apply {
            isVisible = viewModel.hasSingleAnalytics()
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Must come first: setupToolbar, progressView and showAnalytics all look up views from
        // this layout.
        setContentView(R.layout.activity_trading_analytics_details)
        setupToolbar()
        viewModel.uiState.observe(this, Observer {
            when (it) {
                is BaseViewModel.UiState.Error -> showError(it)
                BaseViewModel.UiState.Idle -> progressView.hide()
                BaseViewModel.UiState.Done -> progressView.show()
            }
        })
        viewModel.analyticsState.observe(this) { showAnalytics(it) }
        // Buy and sell both open the same picker, and no trade side is passed on from either
        // button.
        findViewById<Button>(R.id.sellView).setOnClickListener { showAccountPicker() }
        findViewById<Button>(R.id.buyView).setOnClickListener { showAccountPicker() }
    }

    /**
     * Called by FilteredAccountsDialog once an account is chosen. The tracking event is sent
     * first, then addSymbolAction runs, which is a no-op until analytics have been shown, and then
     * the KYC controller receives TradeClicked for this account tagged with the analytics-details
     * screen.
     */
    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(AnalyticsDetailsTradeClicked(account))
        addSymbolAction.invoke()
        kycStateMachine.handleEvent(this, KycFlowController.FlowEvent.TradeClicked(account, ScreenName.ANALYTICS_DETAILS))
    }
}
