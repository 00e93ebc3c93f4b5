/*
 * Context extension helpers that read colors from resources or the current theme, and convert
 * sizes using the display metrics.
 */
package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes color: Int): Int {
    return ContextCompat.getColor(this, color)
}

fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attrColor, value, true)
    return value.data
}

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

fun Context.dpToPx(dp: Int): Int {
    val densityDpi = resources.displayMetrics.densityDpi
    // Scales by densityDpi over the 160 dpi baseline, then truncates; for example, 10 dp at 480
    // dpi gives 30 px, and 1 dp at 200 dpi gives 1.25, which truncates to 1.
    val multiplier = densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return (dp * multiplier).toInt()
}
