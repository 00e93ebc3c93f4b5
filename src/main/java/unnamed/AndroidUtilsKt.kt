package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale

/**
 * Utility function to get string resource with HTML support
 */
fun Context.getHtmlString(@StringRes resId: Int): CharSequence {
    // FROM_HTML_MODE_LEGACY puts block elements such as paragraphs apart with blank lines, so the
    // resource text can carry markup.
    return HtmlCompat.fromHtml(getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Extension to get HTML string from Fragment
 */
fun Fragment.getHtmlString(@StringRes resId: Int): CharSequence {
    // requireContext throws when the fragment is not attached, so call this only between attach
    // and detach.
    return requireContext().getHtmlString(resId)
}

/**
 * Extension to show keyboard for a View
 */
fun View.showKeyboard() {
    // The soft keyboard is shown only for a focused view, so focus is taken first.
    requestFocusFromTouch()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, 0)
}

/**
 * Extension to hide keyboard for Activity
 */
fun Activity.hideKeyboard() {
    // When nothing in the window has focus, a new unattached View is used so the hide call still
    // runs.
    val view = currentFocus ?: View(this)
    view.hideKeyboard()
}

/**
 * Extension to hide keyboard for View
 */
fun View.hideKeyboard() {
    // Focus is cleared first so the view does not take input once the keyboard closes.
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Check if Google Play Services is available
 */
fun Context.isGooglePlayAvailable(): Boolean {
    // Any result other than SUCCESS counts as unavailable, including states the user could fix by
    // updating.
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

/**
 * Check if the current orientation is landscape
 */
fun Context.isLandscapeOrientation(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Extension to check if Fragment is in landscape orientation
 */
fun Fragment.isLandscapeOrientation(): Boolean {
    return requireContext().isLandscapeOrientation()
}

/**
 * Create a localized context with the specified locale
 */
fun Context.createLocalizedContext(locale: Locale): Context {
    // The locale is set on a copy of the configuration returned by resources; the new context is
    // built from it.
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration)
}

/**
 * Convert Locale to latest language code
 * Special handling for Indonesian language
 */
fun Locale.getLatestLanguage(): String {
    // Only the "in"/"ID" pair is mapped, e.g. Locale("in", "ID") gives "id" while Locale("in")
    // stays "in".
    return if (language == "in" && country == "ID") {
        "id"
    } else {
        language
    }
}

/**
 * Copy text to clipboard
 */
fun Context.copyToClipboard(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}
