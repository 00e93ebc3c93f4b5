package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.fragment_tab_broker_assets.*
import javax.inject.Inject

class BrokerAssetsTabFragment : BaseFragment2() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var config: AppSettings

    private val viewModel: SearchViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_broker_assets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Groups with no SymbolCatalog.AssetFilter match are dropped, and a filter whose titleRes is null
        // gets no tab. The tab tag holds the filter so the select listener can read it back.
        config.getInstrumentGroups()
            .mapNotNull { SymbolCatalog.AssetFilter.fromId(it) }
            .forEach { filter ->
                filter.titleRes?.let {
                    tabLayout.addTab(
                        tabLayout.newTab().setText(it).setTag(filter)
                    )
                }
            }

        // TabLayout selects the first tab added to an empty layout, which happens before this
        // listener exists, so the first tab's filter is applied here.
        (tabLayout.getTabAt(0)?.tag as? SymbolCatalog.AssetFilter)?.let { viewModel.applyFilter(it) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The cast holds only because every tab is created above with a SymbolCatalog.AssetFilter tag.
                viewModel.applyFilter(tab.tag as SymbolCatalog.AssetFilter)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, including the empty text set by the clear button.
                viewModel.search(s.toString())
            }
        })

        clearSearchButton.setOnClickListener {
            searchView.setText("")
            searchView.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
