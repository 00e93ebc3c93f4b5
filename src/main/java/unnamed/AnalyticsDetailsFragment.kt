/*
 * Shows the details of a trading analytics item and lets the user switch between the INTRADAY, ST
 * and MT forecasts, with an info panel that can be toggled. The injected presenter is attached
 * once the view exists and pushes a list into showAnalytics, which sets up the three forecast tabs
 * and binds the first item. Binding an item fills the detail views, highlights its tab and reports
 * its id back through presenter.selectTimeFrame. clear collapses the panel and reports null, and
 * the presenter is destroyed when the view is torn down.
 */
package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.miralio.android.pa.analytics.MiralioTerminalAnalyticInfoShowEvent
import com.miralio.android.pa.domain.model.TimeFrame
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.getDirection
import com.miralio.android.pa.domain.model.opinion
import com.miralio.android.pa.domain.model.direction
import com.miralio.trader.watch.R

import javax.inject.Inject

import kotlin.math.abs

class AnalyticsDetailsFragment : BaseFragment2(), AnalyticsView {

    /**
     * Must be injected before onViewCreated, which attaches this fragment to it; onDestroyView
     * releases it.
     */
    @Inject
    lateinit var presenter: AnalyticsPresenter

    @Inject
    lateinit var analyticsTracker: AppRouter

    /**
     * Resets the screen: collapses the info panel and tells the presenter that no time frame is
     * selected by passing null. It calls requireView, so it only works while the view exists.
     */
    override fun clear() {
        collapseInfoPanel()
        presenter.selectTimeFrame(null)
    }

    /**
     * Counterpart of expandInfoPanel; the icon's activated state follows the panel, while the
     * click listener decides what to do from the panel's visibility.
     */
    private fun collapseInfoPanel() {
        requireView().findViewById<ConstraintLayout>(R.id.infoLayout).hide()
        requireView().findViewById<ImageView>(R.id.infoIconView).isActivated = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_analytics, container, false)
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the base class tears down the view.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the icon toggles the panel; the info-show event is tracked only when the panel
        // opens, not when it closes.
        requireView().findViewById<ImageView>(R.id.infoIconView).setOnClickListener {
            val infoLayout = requireView().findViewById<ViewGroup>(R.id.infoLayout)
            if (infoLayout.visibility == View.VISIBLE) {
                collapseInfoPanel()
            } else {
                AnalyticsTracker2.trackEvent(MiralioTerminalAnalyticInfoShowEvent())
                expandInfoPanel()
            }
        }
        // Attached last, after the view and its listener are in place, so presenter callbacks that
        // call requireView find the view.
        presenter.attachView(this)
    }

    /**
     * Fills the details, highlights the tab for the item's time frame, then reports its id to the
     * presenter. For any other time frame the tab highlight stays as it was.
     */
    private fun bindAnalytics(analytics: TradingAnalytics) {
        bindAnalyticsDetails(analytics)
        when (analytics.timeFrame) {
            TimeFrame.INTRADAY -> showIntradayForecast()
            TimeFrame.ST -> showStForecast()
            TimeFrame.MT -> showMtForecast()
            else -> {}
        }
        presenter.selectTimeFrame(analytics.id)
    }

    /**
     * Each of the three show methods activates exactly one forecast tab and deactivates the other
     * two.
     */
    private fun showIntradayForecast() {
        requireView().findViewById<LinearLayout>(R.id.dForecastView).isActivated = true
        requireView().findViewById<LinearLayout>(R.id.stForecastView).isActivated = false
        requireView().findViewById<LinearLayout>(R.id.mtForecastView).isActivated = false
    }

    private fun showMtForecast() {
        requireView().findViewById<LinearLayout>(R.id.dForecastView).isActivated = false
        requireView().findViewById<LinearLayout>(R.id.stForecastView).isActivated = false
        requireView().findViewById<LinearLayout>(R.id.mtForecastView).isActivated = true
    }

    private fun showStForecast() {
        requireView().findViewById<LinearLayout>(R.id.dForecastView).isActivated = false
        requireView().findViewById<LinearLayout>(R.id.stForecastView).isActivated = true
        requireView().findViewById<LinearLayout>(R.id.mtForecastView).isActivated = false
    }

    private fun bindAnalyticsDetails(analytics: TradingAnalytics) {
        requireView().findViewById<TextView>(R.id.titleView).text = analytics.title.capitalize()
        requireView().findViewById<TextView>(R.id.dateView).text = analytics.date.toDateTimeFormat()
        val opinion = analytics.opinion
        // A null opinion leaves whatever direction text was shown before.
        opinion?.let { requireView().findViewById<TextView>(R.id.directionView).text = getDirection(it) }
        // Background colour follows the opinion's sign: opinion -2 gives red, 3 gives green, and 0
        // or null gives grey.
        requireView().findViewById<TextView>(R.id.directionView).backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                when {
                    opinion != null && opinion < 0 -> {
                        R.color.red_d84027
                    }
                    opinion != null && opinion > 0 -> {
                        R.color.green
                    }
                    else -> {
                        R.color.grey_c7c7cc
                    }
                }
            )
        )
        // The header starts as "rise" and switches to "fall" for a negative movement; the text
        // always shows absolute values, so the sign is carried only by the header.
        @StringRes var res = R.string.trading_analytics_details_view_header_rise
        // Uses pips only when the instrument's spread unit is Points and pips1 is not zero;
        // otherwise it falls back to absolute money values. For example, pips1 = -15 and pips2 =
        // 30 give the fall header with "15" and "30" followed by the pips label.
        if (analytics.instrument.getSpreadUnit() == SpreadUnit.Points &&
            analytics.movements.pips1 != 0L
        ) {
            requireView().findViewById<TextView>(R.id.instrumentView).setVisible(true)
            if (analytics.movements.pips1 < 0) {
                res = R.string.trading_analytics_details_view_header_fall
            }
            requireView().findViewById<TextView>(R.id.instrumentView).text = getString(
                res,
                analytics.instrument
                    .toSymbolFormat(requireContext()),
                abs(analytics.movements.pips1).toString(),
                abs(analytics.movements.pips2).toString(),
                getString(R.string.trading_analytics_details_view_label_pips)
            )
        } else {
            // The view is hidden when absolute1 is 0.0. The pips branch always shows the
            // view.
            requireView().findViewById<TextView>(R.id.instrumentView)
                .setVisible(analytics.movements.absolute1 != 0.0)
            if (analytics.movements.absolute1 < 0) {
                res = R.string.trading_analytics_details_view_header_fall
            }
            requireView().findViewById<TextView>(R.id.instrumentView).text = getString(
                res,
                analytics.instrument
                    .toSymbolFormat(requireContext()),
                abs(analytics.movements.absolute1).toMoneyFormat(),
                abs(analytics.movements.absolute2).toMoneyFormat(),
                analytics.currency ?: analytics.instrument.getQuoteCurrency()
            )
        }
        // The description section is hidden when the body or its ourPreference is null.
        val description = analytics.body?.ourPreference
        requireView().findViewById<LinearLayout>(R.id.descriptionLayout).setVisible(description != null)
        if (description != null) {
            requireView().findViewById<TextView>(R.id.descriptionTitleView).text = description.title
            requireView().findViewById<TextView>(R.id.descriptionTextView).text = description.text
        }
    }

    private fun expandInfoPanel() {
        requireView().findViewById<ConstraintLayout>(R.id.infoLayout).show()
        requireView().findViewById<ImageView>(R.id.infoIconView).isActivated = true
    }

    /**
     * For each tab it takes the first item with that time frame. The tab is disabled when there is
     * none, and its opinion text is cleared by setting null. Each click listener keeps the item
     * found here, so tapping a tab that has no item does nothing.
     */
    override fun showAnalytics(analytics: List<TradingAnalytics>) {
        val focusedAnalytics = analytics.firstOrNull { it.timeFrame == TimeFrame.INTRADAY }
        requireView().findViewById<LinearLayout>(R.id.dForecastView).isEnabled = focusedAnalytics != null
        requireView().findViewById<TextView>(R.id.dOpinionView)!!.text = focusedAnalytics?.direction
        requireView().findViewById<LinearLayout>(R.id.dForecastView).setOnClickListener {
            focusedAnalytics?.let { bindAnalytics(it) }
        }
        val stAnalytics = analytics.firstOrNull { it.timeFrame == TimeFrame.ST }
        requireView().findViewById<LinearLayout>(R.id.stForecastView).isEnabled = stAnalytics != null
        requireView().findViewById<TextView>(R.id.stOpinionView)!!.text = stAnalytics?.direction
        requireView().findViewById<LinearLayout>(R.id.stForecastView).setOnClickListener {
            stAnalytics?.let { bindAnalytics(it) }
        }
        val mtAnalytics = analytics.firstOrNull { it.timeFrame == TimeFrame.MT }
        requireView().findViewById<LinearLayout>(R.id.mtForecastView).isEnabled = mtAnalytics != null
        requireView().findViewById<TextView>(R.id.mtOpinionView)!!.text = mtAnalytics?.direction
        requireView().findViewById<LinearLayout>(R.id.mtForecastView).setOnClickListener {
            mtAnalytics?.let { bindAnalytics(it) }
        }

        // The first item in the list is bound, even if it is not the intraday one: for [ST,
        // INTRADAY] the ST item is shown first. An empty list disables all tabs, leaves the
        // details unchanged and shows a toast.
        if (analytics.isNotEmpty()) {
            val current = analytics.first()
            bindAnalytics(current)
        } else {
            showNotAvailableToast()
        }
    }

    /**
     * Short toast telling the user that analytics are not available.
     */
    private fun showNotAvailableToast() {
        Toast.makeText(requireContext(), R.string.terminal_analytics_view_label_not_available, Toast.LENGTH_SHORT).show()
    }
}
