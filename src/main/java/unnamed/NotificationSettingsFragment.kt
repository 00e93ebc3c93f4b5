/*
 * Settings screen with one checkbox per notification type. Filters from the view model are copied
 * into the boxes. Every click reads all the boxes and sends a complete Filters object back through
 * the view model. Clicks on news, signals and calendar also send an analytics event with the new
 * checked state. The price-extremes box and its divider are shown only when AppSettings enables
 * that feature. UI state changes are only logged.
 */
package unnamed

import com.miralio.android.pa.analytics.NewsFilterChangedEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.miralio.android.pa.domain.model.Filters
import com.miralio.trader.watch.R
import javax.inject.Inject

class NotificationSettingsFragment : BaseFragment2() {

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var userConfig: AppSettings2

    @Inject
    lateinit var appConfig: AppSettings

    @Inject
    lateinit var navigator: Navigator

    /**
     * The lazy delegate reads factory on first access, so injection must happen before
     * onViewCreated first touches viewModel.
     */
    val viewModel: NotificationFiltersViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null Filters value is ignored, leaving the boxes in their layout defaults.
        viewModel.filtersLiveData.observe(viewLifecycleOwner, { filters ->
            filters?.let { bindFilters(it) }
        })
        viewModel.uiState.observe(viewLifecycleOwner, { status ->
            showStatus(status)
        })
        requireView().findViewById<LinearLayout>(R.id.notificationInstrumentsView)!!
            .setOnClickListener { navigator.openWatchListSettings(requireActivity(), false) }
        requireView().findViewById<CheckBox>(R.id.notificationNewsCheckView)!!.setOnClickListener {
            // By the time the click listener runs, CheckBox has already toggled, so isChecked is
            // the new state the user just chose.
            AnalyticsTracker2.trackEvent(
                NewsFilterChangedEvent(requireView().findViewById<CheckBox>(R.id.notificationNewsCheckView)!!.isChecked)
            )

            saveFilters()
        }

        requireView().findViewById<CheckBox>(R.id.notificationSignalsCheckView)!!.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                SignalsFilterChangedEvent(
                    requireView().findViewById<CheckBox>(R.id.notificationSignalsCheckView)!!.isChecked
                )
            )

            saveFilters()
        }

        requireView().findViewById<CheckBox>(R.id.notificationCalendarCheckView)!!.setOnClickListener {
            AnalyticsTracker2.trackEvent(
                CalendarFilterChangedEvent(
                    requireView().findViewById<CheckBox>(R.id.notificationCalendarCheckView)!!.isChecked
                )
            )

            saveFilters()
        }

        // Trading, financial and price-extremes clicks save without sending an analytics event.
        requireView().findViewById<CheckBox>(R.id.notificationTradingCheckView)!!.setOnClickListener {
            saveFilters()
        }

        requireView().findViewById<CheckBox>(R.id.notificationFinancialCheckView)!!.setOnClickListener {
            saveFilters()
        }

        requireView().findViewById<CheckBox>(R.id.priceExtremesCheckView)!!.setOnClickListener {
            saveFilters()
        }

        // Hiding the price-extremes box does not remove it from saves: saveFilters still reads its
        // checked state.
        val isPriceExtremesEnabled = appConfig.isPriceExtremesEnabled()

        requireView().findViewById<CheckBox>(R.id.priceExtremesCheckView)!!
            .setVisible(isPriceExtremesEnabled)
        requireView().findViewById<View>(R.id.priceExtremesDivider)!!
            .setVisible(isPriceExtremesEnabled)
    }

    /**
     * Filters is built by position in this order: news, calendar, signals, financial, trading, a
     * constant, then price. Its argument order must match the Filters constructor, or flags will
     * be swapped. Each save overwrites every flag, not only the one that was clicked.
     */
    private fun saveFilters() {
        viewModel.saveFilters(
            Filters(
                requireView().findViewById<CheckBox>(R.id.notificationNewsCheckView)!!.isChecked,
                requireView().findViewById<CheckBox>(R.id.notificationCalendarCheckView)!!.isChecked,
                requireView().findViewById<CheckBox>(R.id.notificationSignalsCheckView)!!.isChecked,
                requireView().findViewById<CheckBox>(R.id.notificationFinancialCheckView)!!.isChecked,
                requireView().findViewById<CheckBox>(R.id.notificationTradingCheckView)!!.isChecked,
                true, // always on
                requireView().findViewById<CheckBox>(R.id.priceExtremesCheckView)!!.isChecked
            )
        )
    }

    /**
     * Setting isChecked in code does not fire the click listeners, so binding incoming filters
     * does not trigger a save or analytics.
     */
    private fun bindFilters(filters: Filters) {
        requireView().findViewById<CheckBox>(R.id.notificationSignalsCheckView)!!.isChecked =
            filters.signalsEnabled
        requireView().findViewById<CheckBox>(R.id.notificationNewsCheckView)!!.isChecked =
            filters.newsEnabled
        requireView().findViewById<CheckBox>(R.id.notificationCalendarCheckView)!!.isChecked =
            filters.calendarEnabled
        requireView().findViewById<CheckBox>(R.id.notificationTradingCheckView)!!.isChecked =
            filters.tradingEnabled
        requireView().findViewById<CheckBox>(R.id.notificationFinancialCheckView)!!.isChecked =
            filters.financeEnabled
        requireView().findViewById<CheckBox>(R.id.priceExtremesCheckView)!!.isChecked =
            filters.priceEnabled
    }

    private fun showStatus(status: BaseViewModel.UiState) {
        lifecycleTracer.debug("setStatus $status")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
