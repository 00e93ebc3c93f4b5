package com.miralio.android.pa.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A SwipeRefreshLayout that starts a refresh only for vertical pulls: once a gesture has moved
 * further sideways than the touch slop (and more sideways than down), it is left to the children,
 * e.g. a horizontally scrolling list inside the news tab.
 */
class OnlyVerticalSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var declined = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                declined = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - startX)
                if (declined || (dx > touchSlop && dx > abs(event.y - startY))) {
                    declined = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
