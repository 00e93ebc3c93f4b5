package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat

/**
 * VISIBLE, or GONE when [visible] is false.
 */
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * VISIBLE when true, GONE when false.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * VISIBLE when true, GONE when false.
 */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Tints an image view's drawable, or any other view's background, with a colour resource.
 */
fun View.setTintColor(@ColorRes colorRes: Int) {
    val tint = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    if (this is ImageView) {
        ImageViewCompat.setImageTintList(this, tint)
    } else {
        ViewCompat.setBackgroundTintList(this, tint)
    }
}

/**
 * Shows [html] rendered (links, bold …).
 */
fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Calls [callback] with the adapter item the user selects; nothing when the selection is cleared.
 */
fun <T> AdapterView<*>.setItemSelectedCallback(callback: (T) -> Unit) {
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            @Suppress("UNCHECKED_CAST")
            callback(parent.getItemAtPosition(position) as T)
        }

        override fun onNothingSelected(parent: AdapterView<*>) {}
    }
}

/**
 * The colour a theme attribute resolves to.
 */
@ColorInt
fun Context.resolveColorAttr(@AttrRes attr: Int): Int = DimensionUtils.resolveColorAttr(this, attr)
