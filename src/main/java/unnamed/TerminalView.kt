package unnamed

import com.miralio.android.pa.terminal.data.candles.Period

/**
 * The chart's period and chart-type pickers, driven by TerminalPresenter.
 */
interface TerminalView : ErrorView {

    fun setPeriods(periods: List<Period>)

    fun setTypes(types: List<ChartType>)

    /**
     * Null when no period is selected.
     */
    fun setSelectedPeriod(period: Period?)

    fun setSelectedType(type: ChartType?)
}
