/*
 * Full-screen promo dialog that inflates three pages into a ViewPager2 and animates each page's
 * header and content into view when it is selected. Pages advance on their own every five seconds
 * through a main-thread Handler until the last page is reached, after which auto-advance stays
 * off. The close button and the last page's start button both dismiss the dialog, and its display
 * and the close tap are sent to AnalyticsTracker2. onDestroyView clears pending handler work and
 * unregisters the page callback registered in setupPager.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.miralio.android.pa.analytics.LaunchPromoShown
import com.miralio.android.pa.analytics.TutorialClosed
import com.miralio.android.pa.widget.ProgressButton
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import com.miralio.trader.watch.R
import javax.inject.Inject

class PromoDialog : BaseDialogFragment() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var config: AppSettings

    private var pageListener: ViewPager2.OnPageChangeCallback? = null
    /**
     * Becomes false once the last page is selected and is never set back, so auto-advance runs
     * only on the first pass through the pages.
     */
    private var autoScroll: Boolean = true

    /**
     * Holds the pending auto-advance; onPageSelected and onDestroyView clear it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * The pager is passed only for layout params (attachToRoot false). Each page starts with its
     * header 200dp lower, scaled to 1.1 and transparent, and its content transparent: the start
     * state PageEntranceRunnable animates from.
     */
    private fun createPage(res: Int): View {
        val page = LayoutInflater.from(requireContext())
            .inflate(
                res,
                requireView().findViewById<ViewPager2>(R.id.pagerView),
                false
            )
        page.findViewById<View>(R.id.headerView).let {
            it.translationY = DimensionUtils.dpToPx(requireContext(), 200)
            it.scaleX = 1.1f
            it.scaleY = 1.1f
            it.alpha = 0f
        }
        page.findViewById<View>(R.id.contentLayout).alpha = 0f
        return page
    }

    private fun setupPager() {
        val first = createPage(R.layout.layout_promo_welcome)
        val second = createPage(R.layout.layout_promo_instruments)
        val third = createPage(R.layout.layout_promo_secure)
        // Only the third page gets a start button handler.
        third.findViewById<ProgressButton>(R.id.startButton).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val pages = listOf(first, second, third)
        val pagerView = requireView().findViewById<ViewPager2>(R.id.pagerView)
        pagerView.adapter = PagesAdapter(pages)

        requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator).attachToPager(pagerView)
        pageListener = object : ViewPager2.OnPageChangeCallback() {

            // Advances to the next page after a delay until the last page is reached.
            override fun onPageSelected(position: Int) {
                showPage(pages, position)
                // Clearing first means a manual swipe restarts the countdown from the new page
                // instead of letting the old post move the pager.
                handler.removeCallbacksAndMessages(null)
                // Example with three pages: selecting position 1 posts a move to 2 after 5000 ms;
                // selecting 2 fails the check and turns autoScroll off.
                if (autoScroll && position < pages.size - 1) {
                    handler.postDelayed({
                        requireView().findViewById<ViewPager2>(R.id.pagerView).setCurrentItem(position + 1)
                    }, 5000)
                } else {
                    autoScroll = false
                }
            }
        }
        pagerView.registerOnPageChangeCallback(pageListener!!)
        // Page 0 gets its entrance animation here; later pages get theirs from onPageSelected.
        showPage(pages, 0)
    }

    private fun showPage(pages: List<View>, position: Int) {
        val page = pages[position]
        // Posting runs the animation on a later pass of the page's message queue instead of inside
        // the caller.
        page.post(PageEntranceRunnable(page))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_promo, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing callbacks keeps a pending auto-advance from calling requireView once the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
        pageListener?.let { pageListener ->
            requireView().findViewById<ViewPager2>(R.id.pagerView)
                .unregisterOnPageChangeCallback(pageListener)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.setWindowAnimations(android.R.style.Animation_Dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LaunchPromoShown is sent each time the view is created; TutorialClosed comes only from
        // the close button, not from the start button.
        AnalyticsTracker2.trackEvent(LaunchPromoShown)
        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            AnalyticsTracker2.trackEvent(TutorialClosed)
            dismissAllowingStateLoss()
        }
        setupPager()
    }

    companion object {

        fun newInstance(): PromoDialog {
            return PromoDialog()
        }
    }
    /**
     * Sets up the entrance timing on the page: header alpha to 1 after 300 ms over 400 ms, then
     * header back to position and scale 1 after 1000 ms with deceleration, then content alpha to 1
     * after 1400 ms over 400 ms.
     */
    class PageEntranceRunnable(private val view: View) : Runnable {
        override fun run() {
            val header = view.findViewById<View>(R.id.headerView)
            val content = view.findViewById<View>(R.id.contentLayout)
            header.animate()
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(400)
                .start()
            header.animate()
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400)
                .setInterpolator(DecelerateInterpolator())
                .setStartDelay(1000)
                .start()
            content.animate()
                .setDuration(400)
                .setStartDelay(1400)
                .alpha(1f)
                .start()
        }
    }
}
