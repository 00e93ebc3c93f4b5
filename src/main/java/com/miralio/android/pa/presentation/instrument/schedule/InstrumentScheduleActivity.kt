/*
 * Shows an instrument's trading sessions for each day of the week in a list, with a picker that
 * switches the displayed times between GMT and the device's local time zone. Callers launch it
 * through start, passing a symbol and a terminal flag, and the flag picks the theme. Each
 * instrument emitted by the view model's live data goes to showSchedule, which fills in missing
 * week days and sorts them before giving them to the list. The picker's selection sets the
 * schedule adapter's time zone and redraws the rows, so switching zones needs no new data.
 */
package com.miralio.android.pa.presentation.instrument.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.terminal.data.instrument.DaySchedule
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.widget.DelegateRecyclerView
import com.miralio.trader.watch.R
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_instrument_schedule.*
import unnamed.Navigator
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.InstrumentLiveDataViewModel
import unnamed.InstrumentUtils
import unnamed.KycFlowController
import unnamed.ScheduleAdapter
import unnamed.ViewModelFactory
import unnamed.setItemSelectedCallback

class InstrumentScheduleActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var factory: ViewModelFactory

    /**
     * Read lazily from the launch intent and false when the extra is absent, which selects the
     * white theme.
     */
    private val terminal: Boolean  by lazy {
        intent.getBooleanExtra(EXTRA_TERMINAL, false)
    }

    private val viewModel: InstrumentLiveDataViewModel by viewModels{ factory }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(if (terminal) R.style.AppTheme else R.style.AppThemeWhite)
        setContentView(R.layout.activity_instrument_schedule)
        setupToolbar()

        val scheduleAdapter = ScheduleAdapter()
        val gmtZone = ZoneOption("GMT", TimeZone.getTimeZone("GMT"))
        val localZone = ZoneOption(getString(R.string.instrument_schedule_label_local_time), TimeZone.getDefault())
        val timezoneAdapter = ArrayAdapter(
                this,
                R.layout.simple_list_item_bold,
                arrayOf(gmtZone, localZone)
        )

        listView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        listView.addDelegate(scheduleAdapter)
        timezonePicker.adapter = timezoneAdapter
        // Only the adapter's zone changes, and notifyDataChanged re-renders the rows already held
        // by the list in that zone.
        timezonePicker.setItemSelectedCallback<ZoneOption> {
            scheduleAdapter.timeZone = it.getTimeZone()
            listView.notifyDataChanged()
        }
        // Index 0 is the GMT option, so sessions start out shown in GMT.
        timezonePicker.setSelection(0)

        viewModel.instrumentLiveData.observe(this) {
            showSchedule(it)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        // The title joins the formatted symbol from the view model with the localized
        // trading-sessions label.
        title = "${InstrumentUtils.toSymbolFormat(viewModel.symbol, this)} ${getString(R.string.instrument_schedule_label_trading_sessions)}"
        toolbarView.setNavigationIcon(R.drawable.ic_close)
        toolbarView.setNavigationOnClickListener {
            finish()
        }
    }

    fun showSchedule(instrument: Instrument) {
        val daySchedules = instrument.schedule.days
        val fullDaySchedules = buildDaySchedules(daySchedules)
        listView.setData(fullDaySchedules)
    }

    // Adds empty schedules for week days the server data lacks, ordered by day
    private fun buildDaySchedules(daySchedules: List<DaySchedule>): List<DaySchedule> {
        val serverDaySchedules = daySchedules.toMutableList()
        // Days 1 to 7 with no server entry become empty schedules. For example, if the server
        // sends days 1 to 5, days 6 and 7 are added and sorting gives 1 to 7. Duplicate or
        // out-of-range server days are kept as they are.
        val missedDaySchedules = (1..7).filterNot { day ->
            serverDaySchedules.any { it.day == day }
        }.map {
            DaySchedule(it, emptyList())
        }

        return (daySchedules + missedDaySchedules).sortedBy { it.day }
    }

    /**
     * A picker entry. ArrayAdapter shows its toString, so the row text is the title, and equality
     * compares both the title and the zone.
     */
    class ZoneOption(private val title: String, private val timeZone: TimeZone) {

        fun getTimeZone(): TimeZone {
            return timeZone
        }

        override fun toString(): String {
            return title
        }

        override fun equals(other: Any?): Boolean {
            return this === other ||
                    other is ZoneOption && title == other.title && timeZone == other.timeZone
        }

        override fun hashCode(): Int {
            // Built from the same two fields as equals, so equal options hash alike.
            return 31 * title.hashCode() + timeZone.hashCode()
        }
    }

    companion object {

        private const val EXTRA_TERMINAL = "terminal"
        private const val EXTRA_SYMBOL = "symbol"

        /**
         * Packs the symbol and terminal flag into the intent under the companion's extra keys.
         */
        fun start(context: Context, symbol: String, terminal: Boolean) {
            val intent = Intent(context, InstrumentScheduleActivity::class.java)
            intent.putExtra(EXTRA_SYMBOL, symbol)
            intent.putExtra(EXTRA_TERMINAL, terminal)
            context.startActivity(intent)
        }
    }

}
