/*
 * Builds and shows a dialog from the dialog_warning layout with a transparent window background
 * and the given title, message and button text. The close button and the back key both cancel it,
 * which runs onCancelAction through the cancel listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.annotation.StringRes
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.dialog_warning.*

fun showWarningDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes buttonName: Int,
    onPositiveAction: () -> Unit = {},
    onCancelAction: () -> Unit = {}
) {
val dialog = Dialog(context, R.style.AlertDialogWhite)
dialog.setContentView(R.layout.dialog_warning)
dialog.titleView.setText(title)
dialog.textView.setText(message)
dialog.okButton.setText(buttonName)
dialog.closeButton.setOnClickListener { dialog.cancel() }
dialog.setOnCancelListener { onCancelAction() }
// The OK button runs onPositiveAction and then dismisses the dialog; dismiss, unlike cancel, does
// not fire the cancel listener, so onCancelAction does not also run.
dialog.okButton.setOnClickListener {
    onPositiveAction()
    dialog.dismiss()
}
dialog.setCancelable(true)
dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
dialog.show()
}
