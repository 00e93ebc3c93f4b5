package unnamed

/**
 * How the terminal chart draws its candles. The id is what AppSettings2 stores per symbol.
 */
enum class ChartType(val id: String) {
    LINE("line"),
    BAR("bar"),
    CANDLE("candle")
}
