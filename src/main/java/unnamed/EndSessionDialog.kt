/*
 * Shows a cancelable confirmation dialog in which the positive button runs endSessionAction and
 * the negative button only dismisses.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import com.miralio.trader.watch.R

open class EndSessionDialog {
    /**
     * The property is read when the button is tapped, so a value assigned after the dialog is
     * shown still takes effect. It does nothing by default.
     */
    open var endSessionAction: () -> Unit = {}

    open fun showEndSessionDialog(context: Context) {
        AlertDialog.Builder(context, R.style.Widget_ServiceChat_Dialog)
                .setTitle(R.string.chat_dialog_end_session_title)
                .setMessage(R.string.chat_dialog_end_session_message)
                .setPositiveButton(R.string.chat_dialog_end_session_positive) { _, _ ->
                    endSessionAction()
                }
                .setNegativeButton(R.string.chat_dialog_negative) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()
    }
}
