/*
 * Shared rejection error for reject, generic error and unmatched invalid-request codes.
 */
package com.miralio.android.pa.terminal.data.exception

class RequestRejectedException: Throwable("Request rejected")
