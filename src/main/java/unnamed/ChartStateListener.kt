package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle

/** What the candle chart reports to its screen. */
interface ChartStateListener {
    /** The candle under the crosshair, or null when the crosshair is hidden. */
    fun onCandleSelected(candle: Candle?)

    /** The user touched or scrolled the chart. */
    fun onInteraction()
}
