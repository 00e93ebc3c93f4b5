package unnamed

/**
 * The home screen row that stands for the trading-opportunities banner; OpportunityBannerAdapter
 * draws it.
 */
object TradingOpportunityBanner
