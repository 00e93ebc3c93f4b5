package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * A price with as many decimals as [instrument] quotes.
 */
fun Double.toInstrumentPriceFormat(instrument: Instrument): String = formatWithDigits(this, instrument.digits)
