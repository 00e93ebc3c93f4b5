package com.miralio.android.pa.terminal.data.base

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Base provider interface.
 * Provider is used to send an execute request to data provider server
 * and subscribe to all updates of resources
 */
interface BaseProvider {

    /**
     * Stream of updates for one destination. Each message is deserialized as type.
     */
    fun <T> subscribe(
        destination: String,
        type: Type
    ): Observable<T>

    fun <T> execute(
        request: WSRequest,
        type: Type
    ): Single<T>

    /**
     * Gson envelope for execute. type names the operation, and body is an optional payload that
     * defaults to null.
     */
    data class WSRequest(
        @SerializedName("type")
        val type: String,
        @SerializedName("body")
        val body: Any? = null
    )

}
