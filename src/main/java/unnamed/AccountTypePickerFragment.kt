/*
 * Shows account types in a tabbed pager where each tab filters the same list by server platform,
 * and passes a tapped type to the hosting context. The presenter drives the screen: attachView
 * runs once the views exist, then the presenter pushes loading state through showProgress and the
 * list through showAccountTypes, and destroy runs when the view goes away. Tabs and pager pages
 * are kept in step both ways, through tab tags and a page callback.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Platform
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import javax.inject.Named
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener

class AccountTypePickerFragment : BaseFragment2(), AccountTypePickerView {

    interface AccountTypeListener {
        fun onAccountTypeSelected(accountType: AccountTypeDetails)
    }

    @Inject
    lateinit var presenter: AccountTypesPresenter

    @Inject
    lateinit var navigator: Navigator

    /**
     * Injected under the "kind" qualifier; true gives the real-account title in onResume and false
     * gives the demo-account title.
     */
    @field:[Inject Named("kind")]
    @JvmField
    var realAccount: Boolean = true

    /**
     * Created with the fragment rather than the view, so it keeps its last tabs and items when the
     * view is recreated.
     */
    private val pagerAdapter = AccountTypePagerAdapter()

    override fun showAccountTypes(items: List<AccountTypeDetails>) {
        val contentView = requireView().findViewById<LinearLayout>(R.id.contentView)!!
        // An empty list hides the whole content area, not just the pager.
        contentView.setVisible(items.isNotEmpty())

        pagerAdapter.setAccountTypes(items)
    }

    override fun showProgress(isLoading: Boolean) {
        val progressView = requireView().findViewById<View>(R.id.progressView)!!
        progressView.setVisible(isLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_type_picker, container, false)
    }

    /**
     * The presenter is destroyed before super so it stops calling showProgress or showAccountTypes
     * on a view that is being torn down.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(when {
            realAccount -> R.string.account_type_picker_view_label_new_real_account
            else -> R.string.account_type_picker_view_label_new_demo_account
        })
        (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each TabPage pairs a title with a predicate on serverPlatform, and its place in this
        // list gives its tab index, 0 or 1.
        val tabs = listOf(
                AccountTypePagerAdapter.TabPage("MetaTrader 5") { it.serverPlatform == Platform.MT5 },
                AccountTypePagerAdapter.TabPage("MetaTrader 4") { it.serverPlatform == Platform.MT4 }
        )

        pagerAdapter.setTabs(tabs)
        // The selection reaches the context only if it implements AccountTypeListener; otherwise
        // the tap is dropped.
        pagerAdapter.setOnItemClick {
            (context as? AccountTypeListener)?.onAccountTypeSelected(it)
        }

        val viewPager = requireView().findViewById<ViewPager2>(R.id.pagerView)!!.apply {
            adapter = pagerAdapter
        }

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayoutView)!!.apply {
            // Each tab's tag holds its index so onTabSelected can map it back to a pager page.
            tabs.forEachIndexed { index, page ->
                addTab(newTab().setText(page.title).setTag(index))
            }
            setTabTextColors(ContextCompat.getColor(requireContext(), R.color.c_monochrome_50), Color.parseColor("#36424d"))
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // A tab without an Int tag falls back to page 0.
                    viewPager.setCurrentItem(tab.tag as? Int ?: 0, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        // Selecting the tab here also fires onTabSelected, which asks the pager for the page it
        // already shows.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }
        })

        // Attached last so the presenter's first calls find the views and the adapter already set
        // up.
        presenter.attachView(this)
    }

}
