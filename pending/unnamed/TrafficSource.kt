package unnamed

/**
 * The when has no else, so adding a PaymentMethod value breaks compilation here until it is
 * mapped.
 */
fun PaymentMethod.getName(): String {
    return when (this) {
        PaymentMethod.Direct -> "direct"
        PaymentMethod.Redirect -> "redirect"
        PaymentMethod.PDF -> "PDF"
        PaymentMethod.QRCode -> "qr_code"
        PaymentMethod.Undefined -> "undefined"
    }
}
