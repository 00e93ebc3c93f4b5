/*
 * Error for closing an order the server reports as nonexistent.
 */
package com.miralio.android.pa.terminal.data.exception

class OrderClosedException : Throwable("The order is already closed")
