package com.miralio.android.pa.terminal.data.base

import okhttp3.Request

/**
 * Socket connector is responsible for providing
 * the connection request to WebSocket consumers
 */
interface SocketConnector {

    /**
     * Must be called from a coroutine. Returns the request a WebSocket consumer opens.
     */
    suspend fun getConnectionRequest(): Request

}
