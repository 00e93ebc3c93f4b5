/*
 * Holds the content of a rich push notification: text, icon, optional buttons, a click action and
 * an optional large image. The large image is filled in place in one of two ways. applyChart
 * renders a chart on the main dispatcher, and loadBigImage downloads a picture and crops it. Both
 * produce an image sized from the same 512 by 180 dp dimensions.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

data class PushNotification(
    var pushId: String,
    var title: String = "",
    var body: String = "",
    var iconRes: Int = R.drawable.ic_notification,
    var bigImage: Bitmap? = null,
    var summary: String? = null,
    var onClickAction: NavigationAction? = null,
    var buttons: List<RichNotificationButton>? = null
) : Serializable {

    /**
     * The large image size in dp, converted to pixels for the current display each time it is
     * used.
     */
    private val thumbnailWidth = 512
    private val thumbnailHeight = 180

    data class RichNotificationButton(
        val name: String,
        val onClickAction: NavigationAction
    ) {
        /**
         * Adds the lowercased screen name under "button_id" to the action's args. Nothing is added
         * when args is null.
         */
        init {
            onClickAction.args?.putString("button_id", onClickAction.screen.toLowerCase())
        }

        override fun toString(): String = "Button(name=$name, onClickAction=$onClickAction)"
    }

    fun applyChart(context: Context, chart: DataChart) {
        // Blocks the calling thread until the chart bitmap has been rendered on the main
        // dispatcher.
        runBlocking {
            withContext(Dispatchers.Main) {
                val chartRenderer = ChartPanel(
                    context,
                    DimensionUtils.dpToPx(thumbnailWidth.toFloat(), context),
                    DimensionUtils.dpToPx(thumbnailHeight.toFloat(), context)
                ).also {
                    it.setData(chart)
                }
                bigImage = chartRenderer.renderBitmap()
            }
        }
    }

    fun loadBigImage(context: Context, url: String) {
        // Picasso's get() loads synchronously, so this call blocks until the download finishes and
        // cannot run on the main thread.
        val newImage = Picasso.get().load(url).get()
        // Scales and center-crops the downloaded image to the thumbnail size in pixels.
        bigImage = ThumbnailUtils.extractThumbnail(
            newImage,
            DimensionUtils.dpToPx(thumbnailWidth.toFloat(), context),
            DimensionUtils.dpToPx(thumbnailHeight.toFloat(), context),
            0
        )
    }

    override fun toString(): String =
        "RichNotification(pushId=$pushId, title=$title, body=$body, iconRes=$iconRes, bigImage=$bigImage, " +
                "summary=$summary, onClickAction=$onClickAction, buttons=$buttons)"
}
