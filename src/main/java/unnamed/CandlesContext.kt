package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle

/**
 * The candles the tutorial terminal shows; its candle flow reads them from here.
 */
class CandlesContext : OptionalValueSubject<List<Candle>>()
