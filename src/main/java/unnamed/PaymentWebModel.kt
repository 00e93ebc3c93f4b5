/*
 * Value holder pairing a request method and URL with string parameters.
 */
package unnamed

data class PaymentWebModel(
    val method: String,
    val url: String,
    val params: Map<String, String>
)
