package unnamed

import com.miralio.android.pa.terminal.data.candles.Candle

/**
 * The candle the chart last added (the one the crosshair shows when nothing is selected).
 */
class CandleContext : OptionalValueSubject<Candle>()
