package unnamed

/**
 * The logger factory is [Logger2]'s companion object.
 */
typealias LoggerFactory = Logger2.LoggerFactory
