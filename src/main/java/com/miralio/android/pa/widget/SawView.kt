/*
 * Draws a filled row of triangular teeth across the view's width in one colour. The tooth count
 * and colour come from styled attributes, with defaults of 20 and white. The path is rebuilt from
 * the current width and height on every draw.
 */
package com.miralio.android.pa.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.miralio.trader.watch.R

class SawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var paint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    /**
     * Reused across draws and reset at the start of each onDraw, so no path is allocated while
     * drawing.
     */
    private val path = Path()

    private var toothCount: Int = 20

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SawView, 0, 0).apply {
            try {
                paint.color = getColor(1, Color.WHITE)
                toothCount = getInteger(0, 20)
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.apply {
            val width = this@SawView.width.toFloat()
            val height = this@SawView.height.toFloat()

            path.reset()
            // Example: a width of 200 with 20 teeth gives 10 px teeth, each made of two 5 px
            // diagonal segments.
            val toothWidth = width.div(toothCount)
            // Zigzag of teeth, shifted left by half a tooth and closed back to the origin.
            for (i in 0..toothCount + 1) {
                path.rLineTo(toothWidth.div(2f), height)
                path.rLineTo(toothWidth.div(2f), -height)
            }
            // Returning to the origin adds the top edge, so the fill lies between the top edge and
            // the zigzag, whose tips reach the bottom.
            path.lineTo(0f, 0f)
            path.offset(-toothWidth.div(2f), 0f)
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
