/*
 * Error for prices breaking the stop level rule, with fixed text.
 */
package com.miralio.android.pa.terminal.data.exception

class InvalidStopsException :Throwable("Price violates stop level rule")
