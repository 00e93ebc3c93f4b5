/*
 * Error for a dropped trading server connection, with fixed English text.
 */
package com.miralio.android.pa.terminal.data.exception

class ConnectionLostException: Throwable("Connection lost")
