/*
 * Picasso transformation that redraws a bitmap as a rounded rectangle. The shape is inset by
 * margin on every side, and everything outside it is left transparent. The source bitmap is
 * recycled after the output is drawn.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

class RoundedCornersTransformation(private val radius: Int, private val margin: Int) :
    Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true
        // CLAMP tiling makes the shader paint the source pixels at their own positions inside the
        // rounded rectangle.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // With a 100x100 source and margin 10, the shape covers 10..90 on both axes.
        canvas.drawRoundRect(
            RectF(
                margin.toFloat(),
                margin.toFloat(),
                (source.width - margin).toFloat(),
                (source.height - margin).toFloat()
            ), radius.toFloat(), radius.toFloat(), paint
        )
        // Picasso expects the input to be recycled when a new bitmap is returned.
        if (source != output) {
            source.recycle()
        }
        return output
    }

    override fun key(): String {
        // Picasso uses this key for caching, so it must change whenever radius or margin changes.
        return "rounded(radius=$radius, margin=$margin)"
    }
}
