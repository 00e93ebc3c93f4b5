package unnamed

/**
 * A value range of a chart axis, changed in place by [set] (the chart keeps one and updates it).
 */
class AxisRange(var min: Float, var max: Float) {

    fun set(min: Float, max: Float) {
        this.min = min
        this.max = max
    }
}
