package unnamed

/**
 * The home screen row that stands for the trading-tutorial banner; TutorialBannerAdapter draws it.
 */
object TutorialBannerItem
