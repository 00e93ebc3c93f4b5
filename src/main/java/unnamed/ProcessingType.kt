package unnamed

/**
 * How a payment method is carried out once its invoice exists: directly, by a redirect to a web
 * page, by a PDF invoice or by a QR code. [source] is the API's name for it (see
 * ModelMapper.parseProcessingType); Undefined stands for any name the app doesn't know.
 */
enum class ProcessingType(private val source: String?) {
    Undefined(null),
    Direct("direct"),
    Redirect("redirect"),
    PDF("PDF"),
    QRCode("qr_code");

    /**
     * The API's name, as the deposit analytics report it; null for Undefined.
     */
    fun toSourceString(): String? = source
}
