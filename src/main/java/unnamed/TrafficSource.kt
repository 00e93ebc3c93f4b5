package unnamed

/**
 * The when has no else, so adding a ProcessingType value breaks compilation here until it is
 * mapped.
 */
fun ProcessingType.getName(): String {
    return when (this) {
        ProcessingType.Direct -> "direct"
        ProcessingType.Redirect -> "redirect"
        ProcessingType.PDF -> "PDF"
        ProcessingType.QRCode -> "qr_code"
        ProcessingType.Undefined -> "undefined"
    }
}
