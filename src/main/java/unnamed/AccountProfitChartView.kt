/*
 * Draws one polyline through the items given to setItems, scaling time across the full width and
 * profit over the height inside the vertical padding. setItems and setColor store their value and
 * call invalidate, so the next onDraw rebuilds the reused path from scratch.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The account card's profit line (CardFragment): the running profit of the account's closed orders
 * over time (AccountChartViewModel.chartData), scaled to fill the view, drawn in one colour.
 */
class AccountProfitChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var items: List<ChartItem> = emptyList()
    private val linePath = Path()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DimensionUtils.dpToPx(context, 1)
    }

    fun setItems(items: List<ChartItem>) {
        this.items = items
        invalidate()
    }

    fun setColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A line needs at least two points, and the view has zero size before layout.
        if (width == 0 || height == 0 || items.size < 2) return
        val minTime = items.minOf { it.time }
        val timeRange = (items.maxOf { it.time } - minTime).coerceAtLeast(1L)
        val minProfit = items.minOf { it.profit }
        // A flat series gives a range of 0, which is replaced by 1 so nothing divides by zero;
        // every point then lies on the bottom edge.
        val profitRange = (items.maxOf { it.profit } - minProfit).takeIf { it > 0.0 } ?: 1.0
        val drawHeight = height - paddingTop - paddingBottom
        linePath.reset()
        items.forEachIndexed { index, item ->
            val x = (item.time - minTime).toFloat() / timeRange * width
            // Screen y grows downward, so profit is flipped: with paddingTop 4 and drawHeight 100,
            // the lowest profit lands at y 104 and the highest at y 4.
            val y = paddingTop + drawHeight - ((item.profit - minProfit) / profitRange * drawHeight).toFloat()
            if (index == 0) linePath.moveTo(x, y) else linePath.lineTo(x, y)
        }
        canvas.drawPath(linePath, linePaint)
    }
}
