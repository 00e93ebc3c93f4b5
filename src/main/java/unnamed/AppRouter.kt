package unnamed

/** The app's screen router goes by this name in most of its callers. */
typealias AppRouter = Navigator
