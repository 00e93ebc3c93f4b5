package unnamed

import android.app.Activity
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.caverock.androidsvg.SVG
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stand-in for the small "SvgLoader" image library (SvgLoader.pluck().with(activity).load(url,
 * view)), which no registry serves; its own pipeline ran on Glide 3, which can't sit beside the
 * app's Glide 4. This one reads the SVG (http(s) through URL, other schemes through the
 * ContentResolver) on a background thread, parses it with AndroidSVG and shows it as a
 * PictureDrawable (software layer, since pictures don't draw on a hardware layer). A view that
 * was given another url meanwhile keeps the newer image; a failed load leaves the view as it is.
 */
class SvgLoader private constructor() {

    private var activity: WeakReference<Activity>? = null

    fun with(activity: Activity): SvgLoader {
        this.activity = WeakReference(activity)
        return this
    }

    fun load(url: String, imageView: ImageView): SvgLoader {
        synchronized(requested) { requested[imageView] = url }
        val context = activity?.get() ?: imageView.context
        val resolver = context.applicationContext.contentResolver
        executor.execute {
            val drawable = try {
                open(url, resolver).use { PictureDrawable(SVG.getFromInputStream(it).renderToPicture()) }
            } catch (e: Exception) {
                null
            }
            if (drawable != null) {
                imageView.post {
                    if (synchronized(requested) { requested[imageView] } == url) {
                        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        imageView.setImageDrawable(drawable)
                    }
                }
            }
        }
        return this
    }

    fun close() {
        activity = null
    }

    private fun open(url: String, resolver: android.content.ContentResolver): InputStream {
        val uri = Uri.parse(url)
        return if (uri.scheme == "http" || uri.scheme == "https") {
            URL(url).openStream()
        } else {
            resolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(url)
        }
    }

    companion object {
        private val requested = WeakHashMap<ImageView, String>()
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val loader = SvgLoader()

        @JvmStatic
        fun pluck(): SvgLoader = loader

        @JvmStatic
        fun instance(): SvgLoader = loader
    }
}
