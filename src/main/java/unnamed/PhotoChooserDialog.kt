/*
 * Shows an alert dialog listing image sources from the given adapter and runs the action matching
 * the tapped source; each action is a no-op until a caller assigns it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import com.miralio.trader.watch.R

open class PhotoChooserDialog(
        context: Context,
        open val adapter: ImageSourceAdapter) {

    open var galleryAction: () -> Unit = {}
    open var takePhotoAction: () -> Unit = {}
    open var useLastPhotoAction: () -> Unit = {}

    open fun show(context: Context) {
        AlertDialog.Builder(context, R.style.Widget_ServiceChat_Dialog)
                .setAdapter(adapter) { _, i ->
                    when (i) {
                        ImageSourceAdapter.ImageSource.TakePhoto.ordinal ->
                            takePhotoAction()

                        ImageSourceAdapter.ImageSource.UseLastPhoto.ordinal ->
                            useLastPhotoAction()

                        ImageSourceAdapter.ImageSource.Gallery.ordinal ->
                            galleryAction()
                    }
                }
                .setCancelable(true)
                .show()
    }
}
