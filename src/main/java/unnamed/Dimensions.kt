package unnamed

import android.content.Context

/**
 * Display-size conversions for views sized in code.
 */
object Dimensions {

    /** Which extent of a view or screen a size is taken along. */
    enum class Side {
        WIDTH,
        HEIGHT
    }

    /**
     * [dp] in pixels of the display of [context], rounded.
     */
    fun toPx(dp: Float, context: Context): Int = DimensionUtils.toPixels(dp, context)
}
