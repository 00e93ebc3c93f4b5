/*
 * Shows a dialog that pages through six tutorial screens in a ViewPager2 and animates each page's
 * header and content into view when that page is selected. setupTutorialPages builds every page
 * view up front, fills in its text and hands the list to PagesAdapter. The page-change callback
 * uses the same list to find the view to animate. Each page starts hidden from createPageView, so
 * animatePageAt is what makes it visible. The callback is kept in a field so that onDestroyView
 * can unregister it.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.miralio.android.pa.analytics.AttractionGoRealTutorialClicked
import com.miralio.android.pa.analytics.TutorialClosed
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.activity_tutorial.*
import kotlinx.android.synthetic.main.layout_tutorial_account.view.*
import kotlinx.android.synthetic.main.layout_tutorial_ask_bid.view.*
import kotlinx.android.synthetic.main.layout_tutorial_close_order.view.*
import kotlinx.android.synthetic.main.layout_tutorial_get_started.view.*
import kotlinx.android.synthetic.main.layout_tutorial_open_order.view.*
import javax.inject.Inject

class TutorialDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var config: AppSettings

    /**
     * Set only in setupTutorialPages and read in onDestroyView; it stays null if setup never ran.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Every layout passed here needs views with ids headerView and contentLayout, because both are
     * changed without null checks. The header starts 200 dp lower, 10% larger and transparent, and
     * the content starts transparent. animatePageAt brings them back to zero offset, scale 1 and
     * full opacity.
     */
    private fun createPageView(layout: Int): View {
        val header = LayoutInflater.from(requireContext()).inflate(layout, pagerView, false)
        val headerView = header.findViewById<View>(R.id.headerView)
        val contentLayout = header.findViewById<View>(R.id.contentLayout)
        headerView.translationY = DimensionUtils.dpToPx(requireContext(), 200)
        headerView.scaleX = 1.1f
        headerView.scaleY = 1.1f
        headerView.alpha = 0f
        contentLayout.alpha = 0f
        return header
    }

    private fun setupTutorialPages() {
        val views = mutableListOf<View>()
        views.add(createPageView(R.layout.layout_tutorial_what_app_offers))

        val getStartedPage = createPageView(R.layout.layout_tutorial_get_started)
        getStartedPage.quote1.text = "1.09724"
        getStartedPage.quote2.text = "10300.11"
        getStartedPage.quote3.text = "50.469"
        getStartedPage.quote4.text = "322.79"

        views.add(getStartedPage)

        val askBitPage = createPageView(R.layout.layout_tutorial_ask_bid)
        ViewUtils.setText(
            askBitPage.askView, getString(R.string.tutorial_view_text_buy)
        )
        ViewUtils.setText(
            askBitPage.bidView, getString(R.string.tutorial_view_text_sell)
        )

        views.add(askBitPage)

        val orderOpenPage = createPageView(R.layout.layout_tutorial_open_order)
        ViewUtils.setText(
            orderOpenPage.buyView, getString(R.string.tutorial_view_text_price_grow)
        )
        ViewUtils.setText(
            orderOpenPage.sellView, getString(R.string.tutorial_view_text_price_decrease)
        )

        views.add(orderOpenPage)

        val orderClosePage = createPageView(R.layout.layout_tutorial_close_order)
        ViewUtils.setText(
            orderClosePage.closeDescView, getString(R.string.tutorial_view_text_close_button)
        )

        views.add(orderClosePage)

        val accountPage = createPageView(R.layout.layout_tutorial_account)
        // A null or zero minDeposit still shows 1, and a value of 250 shows 250, because of
        // maxOf(1, …).
        accountPage.minDepositView.text =
            getString(R.string.tutorial_view_text_start_from, maxOf(1, config.minDeposit ?: 0))
        // Logs the analytics event first, then opens sign-up and dismisses.
        // dismissAllowingStateLoss does not fail if the fragment's state was already saved.
        accountPage.startNowView.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                AttractionGoRealTutorialClicked(Attraction.DEMO)
            )
            navigator.openSignUp(requireContext())
            dismissAllowingStateLoss()
        }
        views.add(accountPage)

        // The adapter holds these same view instances for every swipe, so a page keeps its
        // animated state after it has been shown once.
        pagerView.adapter = PagesAdapter(views)
        indicator.attachToPager(pagerView)
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                animatePageAt(views, position)
            }
        }
        pagerView.registerOnPageChangeCallback(pageChangeCallback!!)
        // The first page is animated directly here, so it does not depend on the callback firing
        // for the initial position.
        animatePageAt(views, 0)
    }

    /**
     * Posting runs the animations later from the page view's message queue, not inside the
     * page-change dispatch. Delays and durations are in milliseconds. The header fades in from 300
     * to 700, then slides up and shrinks to normal size from 1000 to 1400, and the content fades
     * in from 1400 to 1800. Selecting a page again that is already at these values changes nothing
     * visible.
     */
    private fun animatePageAt(pages: List<View>, index: Int) {
        pages[index].post {
            val header = pages[index]
            val headerView = header.findViewById<View>(R.id.headerView)
            val contentLayout = header.findViewById<View>(R.id.contentLayout)
            headerView
                .animate()
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(400)
                .start()
            headerView
                .animate()
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .setStartDelay(1000)
                .start()
            contentLayout
                .animate()
                .setDuration(400)
                .setStartDelay(1400)
                .alpha(1f)
                .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the dialog the app theme instead of the default dialog theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_tutorial, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call covers a view that is destroyed before setupTutorialPages has registered
        // the callback.
        pageChangeCallback?.let {
            pagerView.unregisterOnPageChangeCallback(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog's window exists, so showing and hiding use the platform
        // dialog animation.
        dialog?.window?.setWindowAnimations(android.R.style.Animation_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener {
            AnalyticsTracker2.trackEvent(TutorialClosed)
            dismissAllowingStateLoss()
        }
        // Runs after the view exists because it reads pagerView and indicator from the inflated
        // layout.
        setupTutorialPages()
    }
}
