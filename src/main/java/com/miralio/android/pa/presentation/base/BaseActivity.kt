/*
 * Serves as the base activity that puts ErrorView reports on screen. An ErrorShowType picks either
 * a bottom snackbar or a fullscreen error layout, and either one is anchored to a given view or to
 * the window's content root. Before the platform's onCreate runs, it applies a language stored in
 * the application component as the resource locale. It also logs create and destroy and treats the
 * toolbar home button as back.
 */
package com.miralio.android.pa.presentation.base

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.miralio.android.pa.TraderApp
import com.miralio.trader.watch.R
import java.util.Locale
import androidx.core.content.ContextCompat
import unnamed.BaseViewModel
import unnamed.ErrorShowType
import unnamed.ErrorView
import unnamed.showErrorSnackbar
import unnamed.showErrorSnackbarRes
import unnamed.showFullscreenErrorRes
import unnamed.LoggerFactory

abstract class BaseActivity : AppCompatActivity(), ErrorView {
    init {
        // The tag is built but not used anywhere
        val progressDialogTag = "${System.identityHashCode(this)}.ProgressDialog"
    }

    /**
     * A logger is created per instance, with this activity passed in.
     */
    val logger = LoggerFactory.create(this)

    open fun showBottomError(view: View? = null, @StringRes messageRes: Int, callback: (() -> Unit)? = null) {
        // With no view given, the anchor falls back to the window's content root. If that lookup
        // returns null, no snackbar is shown.
        val anchorView = view ?: findViewById<View>(android.R.id.content)
        anchorView?.let {
            showErrorSnackbarRes(anchorView, messageRes, callback)
        }
    }

    open fun showBottomError(view: View? = null, text: String, callback: (() -> Unit)? = null) {
        val anchorView = view ?: findViewById<View>(android.R.id.content)
        anchorView?.let {
            showErrorSnackbar(anchorView, text, callback)
        }
    }

    open fun showFullscreenError(view: View? = null,
                                 @StringRes titleRes: Int,
                                 @StringRes messageRes: Int,
                                 onRefresh: () -> Unit) {
        val anchorView = view ?: findViewById<View>(android.R.id.content)
        // Unlike the bottom variant, there is no null check here. A passed view must be a
        // ViewGroup, because the error layout is placed inside it.
        showFullscreenErrorRes(anchorView as ViewGroup,
                titleRes,
                messageRes,
                onRefresh)
    }

    open fun showFullscreenError(view: View? = null,
                                 title: String,
                                 text: String,
                                 onRefresh: () -> Unit) {
        val anchorView = view ?: findViewById<View>(android.R.id.content)
        unnamed.showFullscreenError(anchorView as ViewGroup, title, text, onRefresh)
    }

    override fun showMessageRes(@StringRes messageRes: Int,
                                errorShowType: ErrorShowType,
                                callback: (() -> Unit)?) {
        // BOTTOM shows the message alone. FULLSCREEN pairs it with a generic title and passes a
        // no-op refresh when no callback is given, since onRefresh cannot be null. Any other type
        // shows nothing.
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(messageRes = messageRes, callback = callback)
            ErrorShowType.FULLSCREEN ->
                showFullscreenError(titleRes = R.string.error_error_generic_title,
                        messageRes = messageRes,
                        onRefresh = callback ?: {})
            else -> {
            }
        }
    }

    override fun showThrowableError(e: Throwable,
                                    errorShowType: ErrorShowType,
                                    callback: (() -> Unit)?) {
        // Delegates to the default ErrorView implementation.
        super.showThrowableError(e, errorShowType, callback)
    }

    override fun showGenericError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            // Generic failures use the try-later strings, and fullscreen also uses a matching
            // title.
            ErrorShowType.BOTTOM -> showBottomError(messageRes = R.string.error_bottom_try_later_message,
                    callback = callback)
            ErrorShowType.FULLSCREEN ->
                showFullscreenError(titleRes = R.string.error_fullscreen_try_later_title,
                        messageRes = R.string.error_fullscreen_try_later_message,
                        onRefresh = callback ?: {})
            else -> {
            }
        }
    }

    /**
     * Follows the same routing as showGenericError, but uses the network error strings.
     */
    override fun showNetworkError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showBottomError(messageRes = R.string.error_bottom_network_message,
                    callback = callback)
            ErrorShowType.FULLSCREEN ->
                showFullscreenError(titleRes = R.string.error_fullscreen_network_title,
                        messageRes = R.string.error_fullscreen_network_message,
                        onRefresh = callback ?: {})
            else -> {
            }
        }
    }

    override fun showMessageError(error: String,
                                  errorShowType: ErrorShowType,
                                  callback: (() -> Unit)?) {
        when (errorShowType) {
            // Picks the String overloads, because the error is free text rather than a resource.
            ErrorShowType.BOTTOM -> showBottomError(text = error, callback = callback)
            ErrorShowType.FULLSCREEN ->
                showFullscreenError(title = getString(R.string.error_error_generic_title),
                        text = error,
                        onRefresh = callback ?: {})
            else -> {
            }
        }
    }

    override fun showError(error: BaseViewModel.UiState.Error) {
        super.showError(error)
    }

    /**
     * Recomputed on each access. It is null when no language is stored, and then the system locale
     * is kept.
     */
    val locale: Locale?
        get() {
            val language = TraderApp.applicationComponent.analyticsDataHolderExMd().getLanguage()
            return language?.let {
                Locale(it)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.log("onCreate")
        // Below API 23 (Android M), the status bar color is set to black.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window?.statusBarColor = ContextCompat.getColor(this, R.color.black)
        }
        // This runs before super.onCreate and before a subclass inflates its layout, so the
        // resources that are loaded afterwards use the stored language.
        locale?.let { locale ->
            val config: Configuration = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        logger.log("onDestroy")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up button behaves like the system back key. Returning true marks the
                // item as handled.
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
