package unnamed

abstract class WebSocketListener {

    abstract fun onOpen(webSocket: gn3, response: cn3)

    abstract fun onMessage(webSocket: gn3, text: String)

    /**
     * Binary frames and closing notices are ignored unless overridden; the abstract callbacks must
     * be implemented.
     */
    open fun onMessage(webSocket: gn3, bytes: fr3) {
    }

    open fun onClosing(webSocket: gn3, code: Int, reason: String) {
    }

    abstract fun onClosed(webSocket: gn3, code: Int, reason: String)

    /**
     * The response is null when the failure has no HTTP response.
     */
    abstract fun onFailure(webSocket: gn3, t: Throwable, response: cn3?)
}
