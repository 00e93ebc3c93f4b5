/*
 * Helpers for dialogs: one walks a fragment tree and dismisses every BaseDialogFragment it finds,
 * the other builds and shows a two-button AlertDialog from string resource IDs.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.miralio.trader.watch.R
import androidx.appcompat.app.AlertDialog

object DialogHelper {

    /**
     * Depth-first: each fragment's child manager is searched whether or not that fragment was
     * dismissed, so dialogs nested inside other fragments are reached too.
     */
    fun dismissAllDialogs(manager: FragmentManager) {
        manager.fragments.forEach { fragment ->
            if (fragment is BaseDialogFragment) {
                // The state-loss variant avoids the exception a plain dismiss throws after state
                // has been saved.
                fragment.dismissAllowingStateLoss()
            }
            dismissAllDialogs(fragment.childFragmentManager)
        }
    }

    fun showConfirmDialog(
        context: Context,
        @StringRes title: Int? = null,
        @StringRes body: Int? = null,
        @StringRes positive: Int,
        @StringRes negative: Int,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogWhite).apply {
            // Title and body are optional; a null ID skips the setter, so that part is left out.
            title?.let { setTitle(it) }
            body?.let { setMessage(it) }
            setCancelable(true)
            setPositiveButton(positive) { _, _ ->
                onConfirm?.invoke()
            }
            setNegativeButton(negative) { _, _ ->
                onCancel?.invoke()
            }
        }.create()
        dialog.show()
    }
}
