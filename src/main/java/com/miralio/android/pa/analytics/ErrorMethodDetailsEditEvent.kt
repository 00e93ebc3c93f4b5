/*
 * Sends "error_method_details_edit" with type and method both lowercased before they are stored.
 */
package com.miralio.android.pa.analytics

class ErrorMethodDetailsEditEvent(type: String, method: String) : Event("error_method_details_edit", mapOf(Pair("type", type.toLowerCase()),
        Pair("method", method.toLowerCase())))
