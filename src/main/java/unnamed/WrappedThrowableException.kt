/*
 * Unchecked exception that carries the given Throwable as its cause.
 */
package unnamed

internal class WrappedThrowableException(cause: Throwable) : RuntimeException(cause)
