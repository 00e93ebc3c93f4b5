package unnamed

/**
 * A request to the chart to zoom out to show all candles: set by the tutorial when it replaces the
 * candles, consumed (cleared) by the chart once it has done so.
 */
class ZoomOutContext : OptionalValueSubject<Unit>()
