/*
 * Error for orders that cannot be opened now, with fixed English text.
 */
package com.miralio.android.pa.terminal.data.exception

class OpenOrderException :Throwable("You can't open orders at this time")
