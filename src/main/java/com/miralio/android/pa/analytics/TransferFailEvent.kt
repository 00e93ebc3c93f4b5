/*
 * Transfer failure event storing the given error text under the error key.
 */
package com.miralio.android.pa.analytics

class TransferFailEvent(error: String) : Event(
    name = "transfer_fail",
    params = mapOf("error" to error)
)
