/*
 * Pairs an instrument with a flag telling whether it has orders.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

data class SymbolModel(val instrument: Instrument, val hasOrders: Boolean)
