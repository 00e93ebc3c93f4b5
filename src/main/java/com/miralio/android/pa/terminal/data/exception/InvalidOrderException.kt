/*
 * Error for an invalid or prohibited order type, with fixed English text.
 */
package com.miralio.android.pa.terminal.data.exception

class InvalidOrderException :Throwable("Invalid or prohibited order type")
