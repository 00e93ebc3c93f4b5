package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator

/** The moving-average settings screen (MovingAverageActivity), as IndicatorPresenter fills it. */
interface IndicatorView : ErrorView {
    fun showMovingAverage(indicator: Indicator.MovingAverage)
}
