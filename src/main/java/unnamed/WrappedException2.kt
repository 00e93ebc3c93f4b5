/*
 * Unchecked exception that carries another throwable as its cause.
 */
package unnamed

class WrappedException2(cause: Throwable) : RuntimeException(cause)
