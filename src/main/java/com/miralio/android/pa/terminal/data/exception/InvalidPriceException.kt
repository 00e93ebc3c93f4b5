/*
 * Error for a rejected price, mapped from the invalid-price result code.
 */
package com.miralio.android.pa.terminal.data.exception

class InvalidPriceException : Throwable("Invalid price. Modify the order")
