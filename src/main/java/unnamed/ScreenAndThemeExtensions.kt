package unnamed

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * The display's height in pixels.
 */
fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * The colour the theme attribute [attr] resolves to.
 */
@ColorInt
fun Context.getAttrColor(@AttrRes attr: Int): Int = DimensionUtils.resolveColorAttr(this, attr)

@ColorInt
fun getThemeColor(context: Context, @AttrRes attr: Int): Int = DimensionUtils.resolveColorAttr(context, attr)

/**
 * The text embedded left-to-right, so numbers and units keep their order in right-to-left
 * layouts.
 */
fun String.forceLTRString(): String = "\u202A$this\u202C"
