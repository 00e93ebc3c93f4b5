package unnamed

/**
 * The list row that stands for a banner (trader download, rate-us); its delegate draws it.
 */
object BannerItem
