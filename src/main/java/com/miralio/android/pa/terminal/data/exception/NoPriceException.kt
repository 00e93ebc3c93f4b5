/*
 * Error for a missing price; getLocalizedMessage returns its English text unchanged.
 */
package com.miralio.android.pa.terminal.data.exception

class NoPriceException: Throwable("No price")
