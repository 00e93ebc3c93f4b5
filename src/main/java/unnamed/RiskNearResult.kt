package unnamed

/**
 * Risk check of a stop-loss level: it lies too close to the open price.
 */
object RiskNearResult
