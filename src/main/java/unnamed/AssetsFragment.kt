/*
 * Shows a row of asset-group tabs and a search field, and publishes the user's choice through the
 * injected search and asset-group contexts. Once the view exists, the fragment wires the search
 * field and search button and then attaches itself to the presenter; showWatchList, the
 * WatchlistView callback, builds the tabs from the configured instrument groups. Selecting a tab
 * stores that tab's filter in assetGroupContext. The search button swaps the tab bar for the
 * search field: while searching, assetGroupContext holds a filter over all assets or all
 * configured groups, and closing search restores the selected tab's filter. The hosting activity
 * must implement FullScreenListener.
 */
package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import com.miralio.android.pa.analytics.TermAssetsScreenEvent
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

class AssetsFragment : BaseFragment2(), WatchlistView {

    @Inject
    lateinit var searchContext: SearchContext
    @Inject
    lateinit var account: AccountModel
    @Inject
    lateinit var assetGroupContext: AssetGroupContext
    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var presenter: WatchlistPresenter

    /**
     * Group names in config that fromId does not recognise are dropped, so they get no tab.
     */
    override fun showWatchList(watchList: List<String>) {
        // The watchlist tab filters by the given symbol names, so its tag is this intersect filter
        // rather than the Watchlist group itself.
        val filter = SymbolCatalog.AssetFilter.ListIntersectFilter(watchList)

        val tabs = mutableListOf<TabLayout.Tab>()

        val filters = config.getInstrumentGroups().mapNotNull { SymbolCatalog.AssetFilter.fromId(it) }

        filters.forEach {
            when (it) {
                is SymbolCatalog.AssetFilter.Watchlist -> {
                    // The watchlist tab shows a filled star and has no text title.
                    tabs.add(
                        requireView().findViewById<TabLayout>(R.id.tabLayout)
                            .newTab()
                            .setIcon(R.drawable.ic_star)
                            .setTag(filter)
                    )
                }
                else -> {
                    // A group whose titleRes is null gets no tab.
                    it.titleRes?.let { countryId ->
                        tabs.add(
                            requireView().findViewById<TabLayout>(R.id.tabLayout)
                                .createAssetTab(countryId)
                                .setTag(it)
                        )
                    }
                }
            }
        }

        // All tabs are built first and then added in config order, so tab positions follow the
        // instrument group order.
        for (tab in tabs) {
            requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
        }

        // without a saved filter, start with the first tab's filter
        if (!assetGroupContext.hasValue()) {
            (tabs.firstOrNull()?.tag as? SymbolCatalog.AssetFilter)?.let {
                // For example, with groups [Watchlist, X] and nothing saved, the watchlist tab's
                // intersect filter becomes the current value.
                assetGroupContext.value = it
            }
        }

        // Tabs are matched by the class of their filter, not by equality, so a saved filter of the
        // same kind reselects its tab even when its data differs.
        tabs.firstOrNull { it.tag?.javaClass == assetGroupContext.value?.javaClass }?.select()

        // The listener is attached only after the tabs are added and the saved tab is selected, so
        // those setup selections don't write into assetGroupContext.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.tag is SymbolCatalog.AssetFilter.Watchlist) {
                    tab?.setIcon(R.drawable.ic_star_border)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.tag is SymbolCatalog.AssetFilter.Watchlist) {
                    tab?.setIcon(R.drawable.ic_star)
                }
                // A tab without an AssetFilter tag, or a null tab, selects NoneAssets.
                assetGroupContext.value = (tab?.tag as? SymbolCatalog.AssetFilter)
                    ?: SymbolCatalog.AssetFilter.NoneAssets
            }
        })
    }

    /**
     * Throws if the fragment has no activity or the activity does not implement
     * FullScreenListener.
     */
    private fun notifyFullScreenEnter() {
        (activity as FullScreenListener).onFullScreenEnter()
    }

    private fun notifyFullScreenExit() {
        (activity as FullScreenListener).onFullScreenExit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_asset, container, false)
    }

    /**
     * The presenter is released before the view goes, pairing the attachView call in
     * onViewCreated.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // afterTextChanged also fires for the setText("") calls in hideSearch and showSearch, so
        // opening or closing search resets the query.
        requireView().findViewById<AppCompatEditText>(R.id.searchView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchContext.setQuery(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Logged each time the view is created, not only once per fragment.
        AnalyticsTracker2.trackEvent(TermAssetsScreenEvent)

        requireView().findViewById<ImageView>(R.id.searchButton).setOnClickListener {
            toggleSearch()
        }

        // Attached last, so any callback from the presenter finds the search field and button
        // already wired.
        presenter.attachView(this)
    }

    private fun isTabBarVisible(): Boolean {
        return requireView().findViewById<HorizontalScrollView>(R.id.tabScrollView).visibility == View.VISIBLE
    }

    /**
     * A visible tab bar means search is closed, so a tap opens search; otherwise it closes it.
     */
    private fun toggleSearch() {
        if (isTabBarVisible()) {
            showSearch()
        } else {
            hideSearch()
        }
    }

    private fun hideSearch() {
        requireView().findViewById<ImageView>(R.id.searchButton).setBackgroundResource(android.R.color.transparent)
        requireView().findViewById<ImageView>(R.id.searchButton).setImageResource(R.drawable.ic_search)
        requireView().findViewById<ImageView>(R.id.searchButton).imageTintList =
            ColorStateList.valueOf(requireContext().getColorCompat(R.color.c_corporate))
        requireView().findViewById<AppCompatEditText>(R.id.searchView).setVisible(false)
        requireView().findViewById<AppCompatEditText>(R.id.searchView).setText("")
        requireView().findViewById<AppCompatEditText>(R.id.searchView)!!.hideKeyboard()
        // Posted to run after this method returns, so the listener hears about it once the tab bar
        // is visible again.
        requireView().findViewById<HorizontalScrollView>(R.id.tabScrollView).post { notifyFullScreenEnter() }
        requireView().findViewById<HorizontalScrollView>(R.id.tabScrollView).setVisible(true)
        // Restores the selected tab's filter; with no selection the position is -1, getTabAt
        // returns null and NoneAssets is used.
        assetGroupContext.value = requireView().findViewById<TabLayout>(R.id.tabLayout)
            .getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout)!!.selectedTabPosition)?.tag as? SymbolCatalog.AssetFilter
            ?: SymbolCatalog.AssetFilter.NoneAssets
    }

    private fun showSearch() {
        requireView().findViewById<HorizontalScrollView>(R.id.tabScrollView).setVisible(false)
        requireView().findViewById<ImageView>(R.id.searchButton).setBackgroundResource(R.drawable.bg_assets_search)
        requireView().findViewById<ImageView>(R.id.searchButton).setImageResource(R.drawable.ic_close)
        requireView().findViewById<ImageView>(R.id.searchButton).imageTintList =
            ColorStateList.valueOf(requireContext().getColorCompat(R.color.gray_main))
        // Queued so it runs after the field is made visible below; showing the keyboard needs a
        // visible field.
        requireView().findViewById<AppCompatEditText>(R.id.searchView).post {
            // the view may already be gone when this runs
            view?.findViewById<AppCompatEditText>(R.id.searchView)?.setText("")
            view?.findViewById<AppCompatEditText>(R.id.searchView)?.showKeyboard()
            notifyFullScreenExit()
        }

        requireView().findViewById<AppCompatEditText>(R.id.searchView).setVisible(true)

        val filters = config.getInstrumentGroups().mapNotNull { SymbolCatalog.AssetFilter.fromId(it) }

        // In broker builds search covers only instruments matched by at least one configured
        // group, e.g. with groups A and B an instrument passing only B's filter is kept; other
        // builds search all assets.
        assetGroupContext.value = when {
            config.isBrokerBuild -> SymbolCatalog.AssetFilter.PredicateFilter { instr ->
                filters.any { it.filter(instr) }
            }
            else -> SymbolCatalog.AssetFilter.AllAssets
        }
    }

    /**
     * Implemented by the hosting activity, which is told when search opens or closes.
     */
    interface FullScreenListener {
        fun onFullScreenExit()
        fun onFullScreenEnter()
    }
}
