package unnamed

import android.graphics.Bitmap

object ImageUtils {

    /**
     * The size that asks for an image's own dimension.
     */
    private const val SIZE_ORIGINAL = Int.MIN_VALUE

    /**
     * Each size is above zero or [SIZE_ORIGINAL].
     */
    @JvmStatic
    fun isValidDimensions(width: Int, height: Int): Boolean = isValidDimension(width) && isValidDimension(height)

    private fun isValidDimension(size: Int): Boolean = size > 0 || size == SIZE_ORIGINAL

    /**
     * The bytes [bitmap]'s pixels take.
     */
    @JvmStatic
    fun byteSizeOf(bitmap: Bitmap): Int = bitmap.allocationByteCount
}
