package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Display-size conversions and text measuring for views drawn in code.
 */
object DimensionUtils {

    /**
     * [dp] in pixels of the display, rounded. Without a context, the system display is used.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int = (dp * density(context)).roundToInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * density(context)

    @JvmStatic
    fun toPixels(dp: Float, context: Context?): Int = dpToPx(dp, context)

    /**
     * The colour a theme attribute of [context] resolves to, directly or through a colour resource.
     */
    @JvmStatic
    @ColorInt
    fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * Width of [text] drawn with [paint], rounded up to whole pixels.
     */
    @JvmStatic
    fun textWidth(paint: Paint, text: String): Int = ceil(paint.measureText(text)).toInt()

    /**
     * Height of the bounds of [text] drawn with [paint].
     */
    @JvmStatic
    fun textHeight(paint: Paint, text: String): Int {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    private fun density(context: Context?): Float =
        (context?.resources ?: Resources.getSystem()).displayMetrics.density
}
