package unnamed

/**
 * What the chart's touch controller reports to its chart.
 */
interface GestureListener {

    /**
     * A long press moved the selection to screen x [x].
     */
    fun onSelectionMoved(x: Float)

    /**
     * The finger left the screen.
     */
    fun onTouchReleased()

    /**
     * Scrolling went past the start of the data.
     */
    fun onStartReached()
}
