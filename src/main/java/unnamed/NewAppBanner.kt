package unnamed

/**
 * The home screen row that tells of a newer app version (standalone builds); HomeFragment's update
 * banner delegate draws it.
 */
object NewAppBanner
