/*
 * Feeds the chart view fixed period and type lists, then tracks three streams once a view
 * attaches. A new instrument restores its saved type and period into the contexts, whose changes
 * the view shows as the selection; user picks are stored per instrument symbol before they are
 * applied.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.functions.Consumer
import javax.inject.Inject

class TerminalPresenter @Inject constructor(
    private val periodContext: PeriodTypeToken,
    private val typeContext: ChartTypeContext,
    private val instrumentContext: InstrumentContext,
    private val userConfig: AppSettings2
) : BaseDisposableViewModel<TerminalView>() {

    /**
     * Minutes are paired with labels, and saved periods are matched by minutes, so a saved 240
     * restores "4 h".
     */
    val periods = listOf(
        Period(1, "1 m"),
        Period(5, "5 m"),
        Period(15, "15 m"),
        Period(30, "30 m"),
        Period(60, "1 h"),
        Period(240, "4 h"),
        Period(24 * 60, "1 d")
    )

    val types = listOf(ChartType.LINE, ChartType.BAR, ChartType.CANDLE)

    /**
     * Called from attachView after super.attachView, because setPeriods and setTypes use the view
     * immediately; each subscription is attached to this presenter's lifecycle.
     */
    private fun subscribeToStreams() {
        setPeriods(periods)
        setTypes(types)

        instrumentContext.listener()
            .applySchedulers()
            .subscribe(
                {
                    // An empty instrument is ignored, which leaves the current type and period
                    // selected.
                    val instrument = it.orElse(null)
                    if (instrument != null) {
                        restoreTypeForInstrument(instrument)
                        restorePeriodForInstrument(instrument)
                    }
                },
                InstrumentErrorHandler
            )
            .attachToLifecycle(this)

        periodContext.listener()
            .subscribe({ view.setSelectedPeriod(it.orElse(null)) }, PeriodErrorHandler)
            .attachToLifecycle(this)

        typeContext.listener()
            .subscribe({ view.setSelectedType(it.orElse(null)) }, TypeErrorHandler)
            .attachToLifecycle(this)
    }

    fun setTypes(types: List<ChartType>) {
        view.setTypes(types)
    }

    fun setPeriods(periods: List<Period>) {
        view.setPeriods(periods)
    }

    private fun restorePeriodForInstrument(instrument: Instrument) {
        val savedChartPeriod = userConfig.getChartPeriod(instrument.getNormalSymbol())

        // A saved period with no matching minutes, such as 120, or no saved period at all, falls
        // back to the first entry, "1 m".
        periodContext.setValue(
            if (savedChartPeriod != null) {
                periods.find { it.minutes == savedChartPeriod }
                    ?: periods.getOrNull(0)
            } else {
                periods.getOrNull(0)
            }
        )
    }

    private fun restoreTypeForInstrument(instrument: Instrument) {
        // A saved type outside types, or no saved type, becomes LINE, the first entry.
        val chartType = userConfig.getChartType(instrument.getNormalSymbol())
            ?.takeIf { types.contains(it) } ?: types.getOrNull(0)
        typeContext.setValue(chartType)
    }

    override fun attachView(view: TerminalView) {
        super.attachView(view)
        subscribeToStreams()
    }

    /**
     * With no current instrument, the pick is not saved but still becomes the selection.
     */
    fun onPeriodSelected(period: Period) {
        val instrument = instrumentContext.getValue()
        if (instrument != null) {
            userConfig.setChartPeriod(instrument.getNormalSymbol(), period.minutes)
        }
        periodContext.setValue(period)
    }

    fun onTypeSelected(chartType: ChartType) {
        val instrument = instrumentContext.getValue()
        if (instrument != null) {
            userConfig.setChartType(instrument.getNormalSymbol(), chartType)
        }

        typeContext.setValue(chartType)
    }

    /**
     * Each error handler only prints the stack trace; a stream that errors terminates, so its
     * updates stop.
     */
    object InstrumentErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    object PeriodErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    object TypeErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
