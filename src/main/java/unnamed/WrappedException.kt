/*
 * A RuntimeException whose only content is the wrapped throwable cause.
 */
package unnamed

class WrappedException(cause: Throwable) : RuntimeException(cause)
