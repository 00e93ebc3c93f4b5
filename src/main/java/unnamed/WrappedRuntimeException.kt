package unnamed

/**
 * Unchecked exception that carries another throwable as its cause.
 */
class WrappedRuntimeException(cause: Throwable) : RuntimeException(cause)
