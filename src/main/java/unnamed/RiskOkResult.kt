package unnamed

/**
 * Risk check of a stop-loss / take-profit level: nothing to warn about.
 */
object RiskOkResult
