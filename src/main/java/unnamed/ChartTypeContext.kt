package unnamed

/**
 * The chart type chosen in the terminal; the chart and the instrument panel follow it.
 */
class ChartTypeContext : OptionalValueSubject<ChartType>()
