/*
 * Supplies a fixed menu of image sources to a list widget by implementing ListAdapter directly,
 * one row per ImageSource constant. Each position maps to the enum constant at the same index, and
 * each row is filled by an object the injected factory builds for that row view.
 */
package unnamed

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ImageSourceAdapter(
    context: Context,
    private val inflater: LayoutInflater,
    private val sourceListener: ChatImageSourceView.ChatImageSourceViewFactory
) : ListAdapter {

    /**
     * Positions past the enum size are disabled; every in-range row is clickable.
     */
    override fun isEnabled(position: Int): Boolean {
        return position < count
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    /**
     * Observers are ignored because the items are the enum constants and never change.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) { }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) { }

    override fun getCount(): Int = ImageSource.values().size

    override fun getItem(position: Int): Any = ImageSource.values()[position]

    /**
     * Ordinal equals position here, e.g. Gallery is 2, which keeps ids stable as hasStableIds
     * reports.
     */
    override fun getItemId(position: Int): Long = ImageSource.values()[position].ordinal.toLong()

    override fun hasStableIds(): Boolean = true

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(LayoutIds.chat_dialog_select_image_source, parent, false)

        // A new bound object is created on every call, even for a recycled convertView.
        sourceListener.create(view).bind(ImageSource.values()[position])

        return view
    }

    override fun getItemViewType(position: Int): Int = 0

    override fun getViewTypeCount(): Int = 1

    override fun isEmpty(): Boolean = count == 0

    /**
     * Declaration order sets the row order: camera, last photo, then gallery.
     */
    enum class ImageSource(@DrawableRes private val image: Int, @StringRes private val label: Int) {
        TakePhoto(DrawableIds.salesforce_ic_camera, StringIds.chat_dialog_select_image_source_camera),
        UseLastPhoto(DrawableIds.chat_ic_last_photo, StringIds.chat_dialog_select_image_source_last_photo),
        Gallery(DrawableIds.chat_ic_photo_gallery, StringIds.chat_dialog_select_image_source_choose);

        @DrawableRes
        fun getImage(): Int = image

        @StringRes
        fun getLabel(): Int = label
    }
}
