package unnamed

/** What the candle chart reports to its screen. */
interface ChartStateListener {
    /** The candle under the crosshair, or null when the crosshair is hidden. */
    fun onCandleSelected(candle: Candle2?)

    /** The user scrolled past the start of the candles (the screen then asks for older ones). */
    fun onInteraction()
}
