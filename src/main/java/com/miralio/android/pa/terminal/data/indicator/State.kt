/*
 * Bundles a Quote with two Double values, hour and day, as one immutable value.
 */
package com.miralio.android.pa.terminal.data.indicator

import com.miralio.android.pa.terminal.data.quote.Quote

data class State(val quote: Quote, val hour: Double, val day: Double)
