package unnamed

import javax.inject.Inject

/**
 * A request to the chart to zoom out to show all candles: set by the tutorial when it replaces the
 * candles, consumed (cleared) by the chart once it has done so.
 */
@TradingSessionScope
class ZoomOutContext @Inject constructor() : OptionalValueSubject<Unit>()
