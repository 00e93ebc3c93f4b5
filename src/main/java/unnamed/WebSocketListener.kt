/*
 * Callback contract for a WebSocket's lifecycle on OkHttp types: subclasses must handle open, text
 * messages, close and failure, while binary messages and closing default to doing nothing.
 */
package unnamed

import okhttp3.WebSocket
import okhttp3.Response
import okio.ByteString

abstract class WebSocketListener {

    abstract fun onOpen(webSocket: WebSocket, response: Response)

    abstract fun onMessage(webSocket: WebSocket, text: String)

    open fun onMessage(webSocket: WebSocket, bytes: ByteString) {
    }

    open fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
    }

    abstract fun onClosed(webSocket: WebSocket, code: Int, reason: String)

    abstract fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)
}
