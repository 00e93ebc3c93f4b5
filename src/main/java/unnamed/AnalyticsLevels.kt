package unnamed

/**
 * The trading-analytics levels the terminal chart draws: three resistances, three supports and the
 * pivot, each with the label shown at its line.
 */
data class AnalyticsLevels(
    val resistance1: Float,
    val resistance1Label: String,
    val resistance2: Float,
    val resistance2Label: String,
    val resistance3: Float,
    val resistance3Label: String,
    val support1: Float,
    val support1Label: String,
    val support2: Float,
    val support2Label: String,
    val support3: Float,
    val support3Label: String,
    val pivot: Float,
    val pivotLabel: String
)
