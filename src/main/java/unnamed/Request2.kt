package unnamed

/**
 * toString prints the name Request rather than Request2.
 */
data class Request2(val type: String, val text: String, val origin: ScreenName) {
    override fun toString() = "Request(type=$type, text=$text, origin=$origin)"
}
