package unnamed

class SourceResponseBody(
    val mediaType: String?,
    val length: Long,
    val bodySource: er3
) : dn3() {

    override fun contentLength(): Long {
        return length
    }

    override fun contentType(): xm3? {
        // With no media type, no content type is reported.
        return mediaType?.let { xm3.g.b(it) }
    }

    override fun source(): er3 {
        return bodySource
    }
}
