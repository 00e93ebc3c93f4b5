/*
 * Error for insufficient funds; getLocalizedMessage falls back to its English text.
 */
package com.miralio.android.pa.terminal.data.exception

class NoMoneyException : Throwable("Not enough money")
