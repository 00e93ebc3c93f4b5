/*
 * Wraps a row view and fills it from an ImageSourceAdapter.ImageSource. The model's image resource
 * becomes an icon tinted with the secondary contrast color, and its label resource becomes the
 * text. The nested factory creates instances. The class, its methods and the factory are all open,
 * so subclasses can replace any of them.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import com.miralio.trader.watch.R
import com.salesforce.android.service.common.ui.views.SalesforceTextView

open class ChatImageSourceView(@JvmField val itemView: View) {

    open fun getView(): View {
        return itemView
    }

    open fun bind(model: ImageSourceAdapter.ImageSource) {
        // getDrawable can return null, and then setImageDrawable clears the icon.
        val imageSourceIcon: Drawable? = ContextCompat.getDrawable(getView().context, model.getImage())
        @ColorInt val imageSourceIconColor: Int = ContextCompat.getColor(getView().context, R.color.salesforce_contrast_secondary)
        val imageSourceLabel = getView().context.getString(model.getLabel())

        // The !! makes binding throw if the inflated layout lacks either id.
        getView().findViewById<AppCompatImageView>(R.id.chat_image_source_icon)!!.setImageDrawable(imageSourceIcon)
        // ColorStateList.valueOf applies the same tint to every state of the icon.
        getView().findViewById<AppCompatImageView>(R.id.chat_image_source_icon)!!.imageTintList = ColorStateList.valueOf(imageSourceIconColor)
        getView().findViewById<SalesforceTextView>(R.id.chat_image_source_label)!!.text = imageSourceLabel
    }

    open class ChatImageSourceViewFactory {

        open fun create(view: View): ChatImageSourceView {
            return ChatImageSourceView(view)
        }
    }
}
