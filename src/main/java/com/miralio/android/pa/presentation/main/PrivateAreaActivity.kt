/*
 * Hosts the signed-in area: a non-swipeable pager whose pages are added in step with icons on a
 * bottom navigation bar, so a tab's pager position and bar index are equal. onActivityReady sets
 * the layout, builds the pager and the bar, then attaches and starts the presenter. The
 * ListScreenView methods dispatch screen states to the deep-link router, open the entry screen or
 * raise the margin-call dialog. Presenter subscriptions live from onResume to onPause, and leaving
 * takes two back presses within 3.5 seconds.
 */
package com.miralio.android.pa.presentation.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.miralio.android.pa.analytics.MarginCallShowed
import com.miralio.android.pa.analytics.TabAnalytics
import com.miralio.android.pa.analytics.TabCalendar
import com.miralio.android.pa.analytics.TabHome
import com.miralio.android.pa.analytics.TabNews
import com.miralio.android.pa.analytics.TabProfile
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.widget.ExViewPager
import com.miralio.trader.watch.R

import javax.inject.Inject

import kotlin.reflect.KClass

import kotlinx.android.synthetic.main.activity_private_area.*

import unnamed.AccountModel
import androidx.appcompat.app.AlertDialog
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.AppSettings2
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import unnamed.BrokerAccountsFragment
import unnamed.BrokerAssetsTabFragment
import com.miralio.android.pa.presentation.calendar.CalendarFragment
import androidx.core.content.ContextCompat
import unnamed.DeepLinkRouter
import unnamed.DialogHelper
import unnamed.DimensionUtils
import unnamed.HomeFragment
import unnamed.KycFlowController
import unnamed.ListScreenView
import unnamed.MainTabPresenter
import unnamed.NewsFragment
import unnamed.OAuthManager
import unnamed.ProfileFragment
import unnamed.ScreenName
import unnamed.ScreenState
import unnamed.TabAnalyticsFragment
import unnamed.TabPagerAdapter
import unnamed.ViewUtils

class PrivateAreaActivity: DaggerWatchListActivity(), ListScreenView {

    /**
     * Starts this screen from an existing activity; the companion's launcher field refers to this
     * same object.
     */
    object Launcher {
        fun start(context: Activity) {
            context.startActivity(Intent(context, PrivateAreaActivity::class.java))
        }
    }

    companion object {
        val launcher = Launcher
    }

    @Inject lateinit var navigator: Navigator

    @Inject lateinit var presenter: MainTabPresenter

    @Inject lateinit var stateMachine: KycFlowController

    @Inject lateinit var appState: AppSettings2

    @Inject lateinit var appConfig: AppSettings

    @Inject lateinit var intentHandler: DeepLinkRouter

    @Inject lateinit var loginManager: OAuthManager

    /**
     * Created on first access, in addTab or setupViewPager; pages are added only through addTab.
     */
    private val pagerAdapter: TabPagerAdapter by lazy { TabPagerAdapter(this, supportFragmentManager) }

    /**
     * Set while a margin-call dialog is open so showItem does not stack a second one; the dialog's
     * dismiss listener clears it.
     */
    private var marginCallShowing = false

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Appends one page and one bar icon together, so a tab's page index and bar index match; every
     * lookup by position relies on this.
     */
    fun addTab(@DrawableRes iconId: Int, clazz: Class<out Fragment>?) {
        pagerAdapter.addFragment(clazz)
        pagerAdapter.notifyDataSetChanged()
        // Create items
        val newItemIndex = bottomNavigation.itemsCount
        // newItemIndex was read before this call, so with two icons already present it is 2, the
        // position this icon gets.
        bottomNavigation.f(AHBottomNavigationItem(null, ContextCompat.getDrawable(this, iconId)))
        // Let the new item share the bar width evenly with the others
        bottomNavigation.post {
            // Posted work runs later on the UI thread and uses the index captured above; if the
            // looked-up view or its params are missing or are not LinearLayout params, nothing
            // changes.
            val iconItem = bottomNavigation.k(newItemIndex)
            val itemParams = iconItem?.layoutParams as? LinearLayout.LayoutParams
            itemParams?.apply {
                // Zero width with weight 1 makes the LinearLayout split the space equally, so with
                // five tabs each gets one fifth of the bar.
                width = 0
                weight = 1f
            }
        }
    }

    fun setupViewPager() {
        viewpager.adapter = pagerAdapter
        // With swiping off, pages change only through the bar, which keeps the bar and the pager
        // in agreement.
        viewpager.swipeEnabled = false
        // Keeps up to four pages on each side of the current one alive.
        viewpager.offscreenPageLimit = 4
    }

    /**
     * Tab order is fixed: home, or assets then accounts in a broker build, then analytics, news
     * and calendar when enabled, and profile last. A broker build with every option on gets six
     * tabs.
     */
    fun setupBottomNavigation() {
        // Create items
        if (!appConfig.isBrokerBuild) {
            addTab(R.drawable.ic_home, HomeFragment::class.java)
        }
        else {
            addTab(R.drawable.ic_assets, BrokerAssetsTabFragment::class.java)
            addTab(R.drawable.ic_broker_accounts, BrokerAccountsFragment::class.java)
        }
        if (appConfig.isAnalyticsEnabled) {
            addTab(R.drawable.ic_analytics, TabAnalyticsFragment::class.java)
        }
        if (appConfig.isLegacyFeatureEnabled) {
            addTab(R.drawable.ic_news, NewsFragment::class.java)
        }
        if (appConfig.isCalendarEnabled()) {
            addTab(R.drawable.ic_calendar, CalendarFragment::class.java)
        }
        addTab(R.drawable.profile, ProfileFragment::class.java)
        // The bar is shown only when there is more than one page.
        ViewUtils.setVisible(bottomNavigation, pagerAdapter.getCount() > 1)

        // Set up the UI
        bottomNavigation.setUseElevation(true, DimensionUtils.dpToPx(this, 10))

        // Change colors
        bottomNavigation.setAccentColor(DimensionUtils.resolveColorAttr(this, R.attr.bottomNavigationAccentColor))
        bottomNavigation.setInactiveColor(DimensionUtils.resolveColorAttr(this, R.attr.bottomNavigationInactiveColor))
        bottomNavigation.setDefaultBackgroundColor(DimensionUtils.resolveColorAttr(this, R.attr.bottomNavigationColor))
        bottomNavigation.setTitleState(AHBottomNavigation.h.ALWAYS_HIDE)

        // wasSelected is true when the tab already selected is tapped again, and that case changes
        // nothing; returning true accepts the selection.
        bottomNavigation.setOnTabSelectedListener { position, wasSelected ->
            if (!wasSelected) {
                viewpager.currentItem = position
                val fragment = pagerAdapter.getItem(position)
                // Events follow the page type; broker pages match no branch and send no event.
                when(fragment) {
                    is HomeFragment -> {
                        AnalyticsTracker2.trackEvent(TabHome)
                    }
                    is CalendarFragment -> {
                        AnalyticsTracker2.trackEvent(TabCalendar)
                    }
                    is NewsFragment -> {
                        AnalyticsTracker2.trackEvent(TabNews)
                    }
                    is TabAnalyticsFragment -> {
                        AnalyticsTracker2.trackEvent(TabAnalytics)
                    }
                    is ProfileFragment -> {
                        AnalyticsTracker2.trackEvent(TabProfile)
                    }
                }
            }
            true
        }
    }

    /**
     * Dismisses open dialogs first, then selects the first page whose Kotlin class equals screen
     * exactly; subclasses do not match, and a screen with no tab leaves everything unchanged.
     */
    override fun navigateTo(screen: KClass<*>) {
        DialogHelper.dismissAllDialogs(supportFragmentManager)
        val count = pagerAdapter.getCount()
        for (index in 0 until count) {
            if (pagerAdapter.getItem(index)::class == screen) {
                bottomNavigation.setCurrentItem(index)
                return
            }
        }
    }

    /**
     * Selects the bar item, and so the page, that addTab registered for [clazz] (deep links).
     * Nothing happens when that tab is not shown.
     */
    fun selectTab(clazz: Class<out Fragment>) {
        for (index in 0 until pagerAdapter.getCount()) {
            // Compares Java classes and, unlike navigateTo, leaves open dialogs in place.
            if (pagerAdapter.getItem(index).javaClass == clazz) {
                bottomNavigation.setCurrentItem(index)
                return
            }
        }
    }

    override fun showItems(items: List<AccountModel>) {
        // Hands the account list to the router as a screen state tied to this activity.
        intentHandler.dispatch(ScreenState.AccountsState(this, items))
    }

    override fun showLoading() {
        intentHandler.dispatch(ScreenState.LoadingState(this))
    }

    override fun hideLoading() {
        // Opens the entry screen, then restarts the watch list through the presenter.
        navigator.openEntry(this)
        presenter.startWatchList()
    }

    override fun showItem(account: AccountModel) {
        // While a dialog is open, a further call is dropped, not queued.
        if (marginCallShowing) {
            return
        }

        marginCallShowing = true
        AlertDialog.Builder(this)
                .setTitle(R.string.margin_call_dialog_view_title)
                .setMessage(R.string.margin_call_dialog_view_text)
                .setPositiveButton(R.string.margin_call_dialog_view_button_deposit, { _, _ ->
                    AnalyticsTracker2.trackEvent(MarginCallShowed(account.isRealAccount, "deposit"))
                    // The deposit button records the choice, then passes a deposit event with the
                    // account and the margin-call screen name to the flow controller.
                    stateMachine.handleEvent(this, KycFlowController.FlowEvent.DepositClicked(account, ScreenName.MARGIN_CALL))
                })
                .setNegativeButton(R.string.margin_call_dialog_view_button_not_now, CloseMarginCallListener(account))
                .setOnDismissListener {
                    // Runs on every dismissal, by either button or by cancel, so a later showItem
                    // can show a new dialog.
                    marginCallShowing = false
                }
                .create()
                .show()
    }

    override fun onBackPressed() {
        val newBackPressTime = System.currentTimeMillis()
        // Example: the last hint came at 10000 ms; a press at 12000 ms gives 2000, not over 3500,
        // so the app leaves; a press at 14000 ms gives 4000, so the hint shows again and the
        // window restarts.
        if (newBackPressTime - lastBackPressTime > 3500) {
            Toast.makeText(this, if (loginManager.isLoggedIn()) R.string.confirmation_press_back else R.string.confirmation_press_back_logout, Toast.LENGTH_LONG).show()
            lastBackPressTime = newBackPressTime
        }
        else {
            // The watch list is restarted before the default back handling finishes the activity.
            presenter.startWatchList()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with subscribeAll in onResume, so subscriptions exist only while the screen is in
        // the foreground.
        presenter.disposeSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        // The router gets the activity state before the presenter subscribes again.
        intentHandler.dispatch(ScreenState.ActivityState(this))
        presenter.subscribeAll()
    }

    override fun onInjectedDestroy() {
        presenter.destroy()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // Light status bar icons on a white status bar from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // The flag is assigned rather than added, so any other system UI visibility flags are
            // cleared.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }

        // The layout must be set before the pager and bar setup below, which use its views.
        this.setContentView(R.layout.activity_private_area)

        stateMachine.handleEvent(this, KycFlowController.FlowEvent.LoginEvent)
        setupViewPager()
        setupBottomNavigation()
        // The view is attached before initialize, and the watch list is stopped while this screen
        // is up; hideLoading and the leaving back press start it again.
        presenter.attachView(this)
        presenter.initialize()
        presenter.stopWatchList()
    }

    override fun onMissingComponent() {
        EntryActivity.start(this)
    }

}
