/*
 * Base for injected dialogs, with errors shown in the dialog's own view. Dagger fills its members
 * in onAttach, and child fragments are injected through the same injector. The four ErrorView
 * methods each choose a title resource and a text. The private showError then shows them as a
 * snackbar for BOTTOM or as a fullscreen error over the root view for FULLSCREEN.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.miralio.trader.watch.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * Dialog that injects its @Inject members when attached, and injects its child fragments through
 * [callback] (see DispatchingAndroidInjector). Shows errors like BaseFragment: a snackbar, or a fullscreen error
 * over its view.
 */
abstract class BaseDialogFragment : DialogFragment(), HasAndroidInjector, ErrorView {

    /**
     * Served to child fragments by androidInjector; as lateinit it throws if read before onAttach
     * has run.
     */
    @Inject
    lateinit var callback: DispatchingAndroidInjector<Any>

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so the members are set before any restored child
        // fragment asks for its injector.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun androidInjector(): AndroidInjector<Any> = callback

    /**
     * Both show types get the generic title, but BOTTOM never reads it.
     */
    override fun showMessageRes(@StringRes messageRes: Int, errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        showError(R.string.error_error_generic_title, getString(messageRes), errorShowType, callback)
    }

    override fun showMessageError(error: String, errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        showError(R.string.error_error_generic_title, error, errorShowType, callback)
    }

    override fun showGenericError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            // The 0 title is never resolved, because showError calls getString on the title only
            // for FULLSCREEN.
            ErrorShowType.BOTTOM -> showError(0, getString(R.string.error_bottom_try_later_message), errorShowType, callback)
            ErrorShowType.FULLSCREEN -> showError(R.string.error_fullscreen_try_later_title, getString(R.string.error_fullscreen_try_later_message), errorShowType, callback)
        }
    }

    override fun showNetworkError(errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showError(0, getString(R.string.error_bottom_network_message), errorShowType, callback)
            ErrorShowType.FULLSCREEN -> showError(R.string.error_fullscreen_network_title, getString(R.string.error_fullscreen_network_message), errorShowType, callback)
        }
    }

    private fun showError(@StringRes titleRes: Int, text: String, errorShowType: ErrorShowType, callback: (() -> Unit)?) {
        // Before the view exists or after it is destroyed, nothing is shown and the callback is
        // never run.
        val root = view ?: return
        when (errorShowType) {
            ErrorShowType.BOTTOM -> showErrorSnackbar(root, text, callback)
            // The root view must be a ViewGroup for the cast; a null callback becomes a no-op
            // retry.
            ErrorShowType.FULLSCREEN -> showFullscreenError(root as ViewGroup, getString(titleRes), text, callback ?: {})
        }
    }
}
