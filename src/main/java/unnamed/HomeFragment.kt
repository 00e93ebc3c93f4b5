/*
 * Runs the home screen: a swipeable banner carousel, an account filter label, header shortcuts
 * and, when config allows, a tabbed and searchable asset list, with every user action passed to
 * the injected presenter. The presenter is attached in onViewCreated, reloaded in onResume and
 * destroyed in onDestroyView, and it answers through setItems and showFilter. Closing a banner
 * first stores the dismissal in userConfig and then asks the presenter to rebuild the list, so the
 * closed banner is gone on the next setItems. Most banner taps log an analytics event before the
 * navigator opens the target screen.
 */
package unnamed

import unnamed.SymbolCatalog.AssetFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2

import com.miralio.android.pa.analytics.CalculatorBannerClicked
import com.miralio.android.pa.analytics.CalculatorStartEvent
import com.miralio.android.pa.analytics.OpportunityBannerClicked
import com.miralio.android.pa.analytics.PremierBannerClicked
import com.miralio.android.pa.analytics.TutorialBannerClicked
import com.miralio.android.pa.analytics.UpdateBannerClicked
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

class HomeFragment : BaseFragment2(R.layout.fragment_home), AccountFilterView, AccountFilterDialog.AccountFilterListener  {

    @Inject lateinit var presenter: AccountFilterPresenter

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var experimentManager: ExperimentManager
    @Inject lateinit var config: AppSettings
    @Inject lateinit var userConfig: AppSettings2

    /**
     * Lives as long as the fragment, not the view, so setupBannersView configures it again each
     * time a view is created and onDestroyView unhooks it from the pager.
     */
    val bannerAdapter = ObjectListAdapter()

    /**
     * Hides the whole banner area on an empty list and shows the dots only for two or more
     * banners, so one banner means the layout is visible and the indicator is hidden.
     */
    override fun setItems(list: List<Any>) {
        requireView().findViewById<LinearLayout>(R.id.bannerLayout).isVisible = list.isNotEmpty()
        requireView().findViewById<ScrollingPagerIndicator>(R.id.bannerIndicator).isVisible = list.size > 1
        bannerAdapter.setData(list)
    }

    override fun onNewAccountRequested() {
        // Shown with childFragmentManager so the dialog is tied to this fragment rather than to
        // the activity.
        AccountKindDialog().show(childFragmentManager, null)
    }

    /**
     * The presenter is released and the indicator and pager are unhooked before super runs;
     * clearing the pager's adapter keeps the fragment-level bannerAdapter from staying linked to
     * the destroyed pager.
     */
    override fun onDestroyView() {
        presenter.destroy()
        requireView().findViewById<ScrollingPagerIndicator>(R.id.bannerIndicator).detachFromPager()
        requireView().findViewById<ViewPager2>(R.id.bannerViewPager).adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so banner dismissals or account changes made
        // elsewhere show up again.
        presenter.loadAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the listeners below are set, so any presenter call they trigger has a
        // view to report back to.
        presenter.attachView(this)

        // The label's text comes from showFilter, and tapping it opens the filter dialog.
        requireView().findViewById<TextView>(R.id.accountFilterView).setOnClickListener {
            AccountFilterDialog().show(childFragmentManager, null)
        }

        requireView().findViewById<ImageView>(R.id.opportunityView).setOnClickListener {
            navigator.openOpportunity(requireActivity(), ScreenName.MAIN)
        }

        requireView().findViewById<ImageView>(R.id.priceListView).setOnClickListener {
            navigator.openPriceAlertList(requireActivity(), ScreenName.MAIN)
        }

        // setUpWatchlistView may return early when the full watchlist is off; the banners are set
        // up either way.
        setUpWatchlistView()
        setupBannersView()
    }

    /**
     * Each delegate handles one banner type in the shared adapter, and every close callback
     * follows the same order: persist the dismissal, then call updateFilterList.
     */
    fun setupBannersView() {
        requireView().findViewById<ViewPager2>(R.id.bannerViewPager).adapter = bannerAdapter.apply {
            setDelegate(RateUsBannerDelegate().apply {
                onBannerClick = {
                    requireActivity().rateApp()
                }
                // Stored before updateFilterList so the rebuilt list already leaves this banner
                // out.
                onCloseClick = {
                    userConfig.markAskedToRate()
                    presenter.updateFilterList()
                }
            })

            setDelegate(TutorialBannerAdapter().apply {
                onBannerClick = {
                    AnalyticsTracker2.trackEvent(TutorialBannerClicked)
                    navigator.openTerminalEntry(requireActivity())
                }
                onCloseClick = {
                    userConfig.setTutorialBanner(false)
                    presenter.updateFilterList()
                }
            })

            setDelegate(UpdateBannerAdapter().apply {
                onBannerClick = {
                    AnalyticsTracker2.trackEvent(UpdateBannerClicked)
                    requireActivity().openInBrowser(config.getDownloadUrl())
                }
            })

            setDelegate(PremierBannerAdapter().apply {
                // Gets the tapped item as it and passes it to the details screen with the source
                // "banner".
                onItemClick = {
                    AnalyticsTracker2.trackEvent(PremierBannerClicked)
                    navigator.openPremierDetails(requireActivity(), it, "banner")
                }

                onCloseClick = {
                    userConfig.disablePremierBanner()
                    presenter.updateFilterList()
                }
            })

            setDelegate(BannerCalculatorDelegate().apply {
                // Logs two events, the banner click and then a calculator start with source
                // "banner", before opening the calculator.
                onInfoClick = {
                    AnalyticsTracker2.trackEvent(CalculatorBannerClicked)
                    AnalyticsTracker2.trackEvent(CalculatorStartEvent(null, "banner"))
                    navigator.openCalculator(requireActivity())
                }

                onCloseClick = {
                    userConfig.disableCalculatorBanner()
                    presenter.updateFilterList()
                }
            })

            setDelegate(OpportunityBannerAdapter().apply {
                // Opens the same screen as the header icon but tags it ScreenName.BANNER instead
                // of ScreenName.MAIN.
                infoAction = {
                    AnalyticsTracker2.trackEvent(OpportunityBannerClicked)
                    navigator.openOpportunity(requireActivity(), ScreenName.BANNER)
                }

                closeAction = {
                    userConfig.hideOpportunityBanner()
                    presenter.updateFilterList()
                }
            })
        }

        // Attached after the adapter is set, so the indicator pages through the configured
        // banners.
        requireView().findViewById<ScrollingPagerIndicator>(R.id.bannerIndicator)
                .attachToPager(requireView().findViewById<ViewPager2>(R.id.bannerViewPager))
    }

    override fun showFilter(filter: AccountFilter) {
        requireView().findViewById<TextView>(R.id.accountFilterView).text = getString(filter.toLocalizedStringRes())
    }

    /**
     * Does nothing unless config enables the full watchlist, so without it there are no tabs and
     * no search listeners. Tab order matters: Watchlist must stay at index 0 because the
     * clear-search handler selects getTabAt(0).
     */
    fun setUpWatchlistView() {
        if (!config.isFullWatchlistEnabled()) return

        with(requireView().findViewById<TabLayout>(R.id.tabLayout)) {
            // Only the Watchlist tab uses the custom layout with a star badge; the rest are plain
            // text tabs.
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setTag(AssetFilter.Watchlist()).apply {
                setCustomView(R.layout.item_tab)
                customView?.findViewById<TextView>(R.id.textView)?.setText(R.string.assets_view_label_watchlist)
                customView?.findViewById<ImageView>(R.id.badgeView)?.setImageResource(R.drawable.ic_star)
            })
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_all).setTag(AssetFilter.AllAssets))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_cripto).setTag(AssetFilter.Crypto))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_majors).setTag(AssetFilter.Majors))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_metal).setTag(AssetFilter.WideMetals))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_exotic).setTag(AssetFilter.Exotic))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_commodities).setTag(AssetFilter.Energies))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_stocks).setTag(AssetFilter.Stocks))
            addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setText(R.string.assets_view_label_indices).setTag(AssetFilter.Indices))

            // TabLayout selects the first tab added while this listener is not yet registered, so
            // no selectFilter call happens for the starting Watchlist tab; reselecting or leaving
            // a tab is ignored.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Each tab above is given an AssetFilter tag, so the cast holds for these
                    // tabs.
                    val filter = tab.tag as AssetFilter
                    presenter.selectFilter(filter)
                }
            })
        }

        with(requireView().findViewById<EditText>(R.id.searchView)) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Sends the whole current text on every change, not just the changed part.
                    presenter.search(s.toString())
                }
            })
        }

        // Clearing the text fires onTextChanged, so presenter.search("") runs before the filter
        // goes back to Watchlist. selectTab fires onTabSelected only if another tab was selected.
        // After that, the tab view replaces the search view.
        requireView().findViewById<ImageView>(R.id.clearSearchButton).setOnClickListener {
            requireView().findViewById<EditText>(R.id.searchView).setText("")

            presenter.selectFilter(AssetFilter.Watchlist())
            requireView().findViewById<TabLayout>(R.id.tabLayout).selectTab(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0))

            requireView().findViewById<EditText>(R.id.searchView).hideKeyboard()

            requireView().findViewById<ImageView>(R.id.searchButton).show()
            requireView().findViewById<TabLayout>(R.id.tabLayout).show()
            requireView().findViewById<LinearLayout>(R.id.searchContainer).hide()
        }

        // Search switches the presenter to AllAssets and hides the tabs; the selected tab stays as
        // it was until search is cleared.
        requireView().findViewById<ImageView>(R.id.searchButton).setOnClickListener {
            presenter.selectFilter(AssetFilter.AllAssets)

            requireView().findViewById<ImageView>(R.id.searchButton).hide()
            requireView().findViewById<TabLayout>(R.id.tabLayout).hide()
            requireView().findViewById<LinearLayout>(R.id.searchContainer).show()
        }
    }
}
