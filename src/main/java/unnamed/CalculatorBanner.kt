package unnamed

/**
 * The home screen row that stands for the calculator banner; BannerCalculatorDelegate draws it.
 */
object CalculatorBanner
