package unnamed

/**
 * The candle the chart last added (the one the crosshair shows when nothing is selected).
 */
class CandleContext : OptionalValueSubject<Candle2>()
