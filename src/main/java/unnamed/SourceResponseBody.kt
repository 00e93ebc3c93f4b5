/*
 * Serves an OkHttp response body from a ready-made source with a fixed length, parsing the media
 * type when it is asked for.
 */
package unnamed

import okio.BufferedSource
import okhttp3.ResponseBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class SourceResponseBody(
    val mediaType: String?,
    val length: Long,
    val bodySource: BufferedSource
) : ResponseBody() {

    override fun contentLength(): Long {
        return length
    }

    override fun contentType(): MediaType? {
        // A null or unparseable type string yields null instead of throwing.
        return mediaType?.let { it.toMediaTypeOrNull() }
    }

    override fun source(): BufferedSource {
        return bodySource
    }
}
