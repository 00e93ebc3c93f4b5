/*
 * Error for disabled trading, mapped from the trade-disabled result code.
 */
package com.miralio.android.pa.terminal.data.exception

class TradeDisabledException: Throwable("Trading is currently disabled")
