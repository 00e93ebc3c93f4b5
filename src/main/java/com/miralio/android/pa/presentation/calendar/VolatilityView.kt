/*
 * Draws a three-segment horizontal bar that shows a volatility level from 0 to 3. Calling setValue
 * recolors the segments that init creates.
 */
package com.miralio.android.pa.presentation.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.miralio.trader.watch.R
import androidx.core.content.ContextCompat
import unnamed.dpToPx
import unnamed.getAttrColor

class VolatilityView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        repeat(3) { i ->
            val view = View(context)
            // Width 0 with weight 1 splits the row evenly into three, -1 is MATCH_PARENT height,
            // and only segments after the first get a 2dp start margin.
            view.layoutParams = LayoutParams(0, -1).apply {
                weight = 1f
                if (i > 0) {
                    marginStart = context.dpToPx(2)
                }
            }
            view.setBackgroundResource(R.color.grey_d8d8d8)
            addView(view)
        }
    }

    /**
     * For value 2, segments 1 and 2 take the corporate color and segment 3 the divider color. For
     * value 3, all three turn red, and for 0 all keep the divider color. Values outside 0..3
     * throw.
     */
    fun setValue(value: Int) {
        if (value !in 0..3) {
            throw IllegalArgumentException("Value must be from 0 to 3")
        }
        for (i in 1..3) {
            val color = when {
                value == 3 -> ContextCompat.getColor(context, R.color.red)
                i <= value -> ContextCompat.getColor(context, R.color.c_corporate)
                else -> context.getAttrColor(R.attr.dividerColor)
            }
            getChildAt(i - 1).setBackgroundColor(color)
        }
    }
}
