package unnamed

import javax.inject.Inject

import com.miralio.android.pa.terminal.data.candles.Candle

/**
 * The candles the tutorial terminal shows; its candle flow reads them from here.
 */
@TradingSessionScope
class CandlesContext @Inject constructor() : OptionalValueSubject<List<Candle>>()
