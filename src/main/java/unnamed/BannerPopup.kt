/*
 * Builds a popup banner from an icon and a text resource and shows it centred horizontally near
 * the top of the screen, placed by the given view's screen position. Both the close button and a
 * touch outside dismiss it, and either way the dismiss listener runs onDismiss.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.miralio.trader.watch.R

object BannerPopup {
    fun showBanner(
        contentView: ViewGroup,
        @DrawableRes iconRes: Int,
        @StringRes textMessageRes: Int,
        onDismiss: (() -> Unit),
    ) {

        val inflater = LayoutInflater.from(contentView.context)
        val view = inflater.inflate(R.layout.banner_terminal, contentView, false) ?: return

        view.findViewById<ImageView>(R.id.imageView).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.textView).setText(textMessageRes)

        // Landscape gets a fixed width of dpToPx(420); otherwise the banner spans the view's width
        // less dpToPx(30), which is left as margin around the centred popup.
        val width = if (contentView.context.isLandscapeOrientation()) {
            contentView.context.dpToPx(420)
        } else {
            contentView.width - contentView.context.dpToPx(30)
        }

        val popupWindow = PopupWindow(view, width, WRAP_CONTENT)
        popupWindow.elevation = contentView.context.dpToPx(4).toFloat()
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener {
            onDismiss.invoke()
        }

        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            popupWindow.dismiss()
        }

        // Only the y coordinate is used; the x offset stays 0 because the gravity already centres
        // the popup.
        val location = IntArray(2)
        contentView.getLocationOnScreen(location)

        popupWindow.showAtLocation(
            contentView,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            0,
            location[1] + contentView.context.dpToPx(if (contentView.context.isLandscapeOrientation()) 12 else 100)
        )

    }

}
