package unnamed

/** Turns a chart axis value (a price) into its label. */
interface AxisValueFormatter {
    fun formatAxisValue(value: Float): String
}
