package unnamed

/**
 * Whether the user has passed the trading tutorial, as an analytics user property.
 */
class TradingModeEvent(tutorialPassed: Boolean) : AnalyticsProperty("tutorial_passed", tutorialPassed.toString())
