/*
 * Shows one news article with its image, HTML body, source link, instrument quote, price change
 * and likes, and lets the user share it or start a trade from it. The companion helpers pass the
 * article and an optional symbol as intent extras. onActivityReady sets the layout and connects
 * the view model's LiveData streams to the render methods. Share visibility is decided by the view
 * model and checked again whenever a new article is shown. Buy and sell open an account picker,
 * and the picked account drives onAccountSelected.
 */
package com.miralio.android.pa.presentation.news.details

import com.ethanhua.skeleton.Skeleton

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.miralio.android.pa.analytics.NewsArticleShared
import com.miralio.android.pa.analytics.NewsArticleUnvoted
import com.miralio.android.pa.analytics.NewsArticleVoted
import com.miralio.android.pa.analytics.NewsDetailsTradeClicked
import com.miralio.android.pa.domain.model.LikeData
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.activity_news_details.*
import kotlinx.coroutines.launch

import unnamed.AccountModel
import unnamed.AddSymbolUseCase
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.BaseViewModel.UiState
import unnamed.FilteredAccountsDialog
import unnamed.KycFlowController
import unnamed.NewsArticleViewModel
import unnamed.ScreenName
import com.ethanhua.skeleton.SkeletonScreen
import unnamed.ViewModelFactory
import androidx.lifecycle.Observer
import unnamed.animatePush
import unnamed.percentArrowText
import unnamed.observe
import unnamed.openInBrowser
import unnamed.setHtmlText
import unnamed.setVisible
import unnamed.shareText
import unnamed.toQuoteFormat
import unnamed.toSymbolFormat

class NewsDetailsActivity : DaggerWatchListActivity(), FilteredAccountsDialog.AccountPickListener {

    companion object {
        /**
         * Starts the screen in the calling activity's task, with no extra flags.
         */
        fun startFromActivity(activity: Activity, item: NewsItem, symbol: String?) {
            val intent = Intent(activity, NewsDetailsActivity::class.java).apply {
                putExtra("item", item)
                putExtra("symbol", symbol)
            }
            activity.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is set because Android requires it when an activity is started
         * from a non-Activity context.
         */
        fun startFromContext(context: Context, item: NewsItem, symbol: String? = null) {
            val intent = Intent(context, NewsDetailsActivity::class.java).apply {
                putExtra("item", item)
                putExtra("symbol", symbol)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    @Inject lateinit var factory: ViewModelFactory
    @Inject lateinit var appRouter: Navigator
    @Inject lateinit var addInstrument: AddSymbolUseCase
    @Inject lateinit var kycStateMachine: KycFlowController

    /**
     * Injected article and optional symbol, used by the analytics events and by onAccountSelected
     * to pick the instrument to add.
     */
    @Inject lateinit var newsItem: NewsItem
    @Inject @field:Named("symbol") @JvmField var symbol: String? = null

    /**
     * Stays null until showSkeleton first runs, so hideSkeleton does nothing before that.
     */
    private var skeletonScreen: SkeletonScreen? = null
    private val viewModel: NewsArticleViewModel by viewModels { factory }
    /**
     * Fixed day.month.year hour:minute pattern, with Locale.ROOT so the output does not change
     * with the device language.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT)

    private fun showDialog() {
        FilteredAccountsDialog.create()
            .show(supportFragmentManager, FilteredAccountsDialog::class.java.simpleName)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun showNewsItem(item: NewsItem) {
        titleView.text = item.title
        authorView.text = item.author
        dateView.text = dateFormat.format(item.date)
        // Only the "L" image entry is loaded; a missing or empty entry leaves imageView as it was.
        item.images?.get("L")?.run {
            if (isNotEmpty()) {
                Picasso.get().load(this).into(imageView)
            }
        }
        item.text?.let { descView.setHtmlText(it) }
        // Lets links inside the HTML body respond to taps.
        descView.movementMethod = LinkMovementMethod.getInstance()
        // The link view is hidden when there is no source URL, and a click listener is attached
        // only when one exists.
        linkView.setVisible(item.sourceUrl != null)
        item.sourceUrl?.let { sourceUrl ->
            linkView.setOnClickListener { openInBrowser(sourceUrl) }
        }
        instrumentView.text = item.currencyPair?.toSymbolFormat(this)
        // Makes onPrepareOptionsMenu run again, so share visibility follows the newly shown
        // article.
        invalidateOptionsMenu()
    }

    private fun showLikeData(data: LikeData) {
        likeCountView.text = data.count.toString()
        likeView.setImageResource(if (data.liked) R.drawable.ic_like_checked else R.drawable.ic_like_unchecked)
        // The listener holds this LikeData snapshot, so the analytics event reports the count and
        // liked state from before the click. For example, with liked=true and count=5, it sends
        // NewsArticleUnvoted(5, pair). A newer LikeData binds a fresh listener.
        likeView.setOnClickListener {
            it.animatePush()
            if (data.liked) {
                AnalyticsTracker2.trackEvent(NewsArticleUnvoted(data.count, newsItem.currencyPair))
            } else {
                AnalyticsTracker2.trackEvent(NewsArticleVoted(data.count, newsItem.currencyPair))
            }
            viewModel.updateLikes()
        }
    }

    private fun handleTradeState(state: UiState) {
        when (state) {
            // Idle hides the placeholder and Done shows it; Error also hides it before showing the
            // error, so it does not stay on screen.
            UiState.Idle -> hideSkeleton()
            UiState.Done -> showSkeleton()
            is UiState.Error -> {
                hideSkeleton()
                showError(state)
            }
        }
    }

    private fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    private fun showSkeleton() {
        // The skeleton is built once over descView and reused on later calls.
        if (skeletonScreen == null) {
            skeletonScreen = Skeleton.bind(descView).apply {
                color(R.color.white)
                layout(R.layout.skeleton_news_details)
            }.build()
        }
        skeletonScreen?.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                shareNews(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Shows a progress view in place of the menu action while the share text loads
    private fun shareNews(item: MenuItem) = lifecycleScope.launch {
        // The original action view is kept so it can be restored after loading.
        val actionView = item.actionView
        try {
            // Disabling the item blocks a second share from starting while getShareText is still
            // pending.
            item.isEnabled = false
            item.actionView = LayoutInflater.from(this@NewsDetailsActivity).inflate(
                R.layout.layout_progress, null, false
            )
            val sharedText = viewModel.getShareText()
            shareText(sharedText)
            AnalyticsTracker2.trackEvent(NewsArticleShared(newsItem.currencyPair))
        } catch (ex: Exception) {
            showThrowableError(ex)
        }
        // Runs on both the success and the failure path, putting back the enabled state and the
        // original action view.
        item.isEnabled = true
        item.actionView = actionView
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu can be null here. Share is shown only when the view model allows analysis.
        menu?.findItem(R.id.action_share)?.isVisible = viewModel.canShowAnalysis()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_news_details)
        setupToolbar()

        viewModel.uiState.observe(this, Observer<UiState> { handleTradeState(it) })
        viewModel.newsItem.observe(this) { item -> showNewsItem(item) }
        // changePercent and quote are nullable, so their views are never updated when the view
        // model does not provide these streams.
        viewModel.changePercent?.observe(this) { change ->
            changesView.text = percentArrowText(change, this@NewsDetailsActivity)
        }
        viewModel.quote?.observe(this) { quote ->
            buyView.text = "${getString(R.string.instrument_details_view_button_buy)}\n${quote.ask.toQuoteFormat()}"
            sellView.text = "${getString(R.string.instrument_details_view_button_sell)}\n${quote.bid.toQuoteFormat()}"
        }
        sellView.setOnClickListener { showDialog() }
        buyView.setOnClickListener { showDialog() }

        // showLikeCount is read only once, at setup. When it is false, the like views stay hidden
        // and no likes observer is registered.
        val isShowLikes = viewModel.showLikeCount
        likeCountView.isVisible = isShowLikes
        likeView.isVisible = isShowLikes
        if (isShowLikes) viewModel.likes.observe(this) { data -> showLikeData(data) }
    }

    override fun onAccountSelected(account: AccountModel) {
        AnalyticsTracker2.trackEvent(NewsDetailsTradeClicked(account))
        // Prefer the symbol passed in, else the article's currency pair
        listOf(symbol, newsItem.currencyPair)
            .firstOrNull { !it.isNullOrEmpty() }
            ?.let {
                addInstrument.execute(AddSymbolUseCase.Params(it)).subscribe()
            }
        // The trade event is sent to the KYC controller whether or not a symbol was found.
        kycStateMachine.handleEvent(
            this,
            KycFlowController.FlowEvent.TradeClicked(account, ScreenName.NEWS_DETAILS)
        )
    }
}
