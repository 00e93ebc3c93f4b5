/*
 * Error for a closed market, mapped from the market-closed result code.
 */
package com.miralio.android.pa.terminal.data.exception

class MarketClosedException:Throwable("Market is closed")
