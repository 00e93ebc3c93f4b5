/*
 * Logs an error response as "log_error_response", turning every argument into a string value for
 * the map.
 */
package com.miralio.android.pa.analytics

import java.util.Date

/**
 * A null id is sent as an empty string, and timestamp is the epoch-millisecond time at
 * construction.
 */
class ErrorResponseEvent(
        id: Int?,
        text: String,
        type: String,
        message: String,
        code: Int,
        description: String,
        real: Boolean
) : Event("log_error_response", mapOf(Pair("code", "$code"), Pair("id", id?.toString() ?: ""),
        Pair("message", "$message"), Pair("real", "$real"), Pair("text", text),
        Pair("description", description), Pair("timestamp", "${Date().time}"), Pair("response_type", type)))
