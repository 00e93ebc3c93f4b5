package unnamed

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes

/**
 * The project's view helpers, for callers that use them as static calls; the work is done by the
 * extensions in ViewExtensions.kt.
 */
object ViewUtils {

    /** VISIBLE when true, GONE when false. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun show(view: View) = view.setVisible(true)

    @JvmStatic
    fun hide(view: View) = view.setVisible(false)

    @JvmStatic
    fun visible(view: View) = view.setVisible(true)

    /** Shown and enabled again (a keypad's field of the current mode). */
    @JvmStatic
    fun activate(view: View) {
        view.isEnabled = true
        view.setVisible(true)
    }

    /** Hidden, but still taking its space in the layout. */
    @JvmStatic
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
    }

    @JvmStatic
    fun setHtmlText(view: TextView, html: String) = view.setHtmlText(html)

    @JvmStatic
    fun setTextColorRes(view: TextView, @ColorRes colorRes: Int) = view.setTextColorRes(colorRes)

    @JvmStatic
    fun setTint(view: ImageView, @ColorRes colorRes: Int) = view.setTintColor(colorRes)

    /** Enables or disables a button-like view, dimming it while disabled. */
    @JvmStatic
    fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    /** Animates the changes of the container's children (shown, hidden, resized). */
    @JvmStatic
    fun prepare(view: ViewGroup) {
        view.layoutTransition = LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
    }

    /** The settings a web page of the app needs: scripts and DOM storage. */
    @SuppressLint("SetJavaScriptEnabled")
    @JvmStatic
    fun applyWebViewSettings(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
    }
}
