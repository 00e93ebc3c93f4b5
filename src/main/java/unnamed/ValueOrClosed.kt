/*
 * Holds either a value of type T or a Closed marker with an optional cause in one unboxed field,
 * and tells the two apart with an is-check on the stored object. getOrThrow and getCloseCause each
 * throw IllegalStateException when called on the other case, so isClosed decides which one is safe
 * to call.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlin.jvm.JvmInline

@JvmInline
public value class ValueOrClosed<out T> internal constructor(private val value: Any?) {
    public fun getCloseCause(): Throwable? {
        if (!(value is Closed)) {
            throw IllegalStateException("Channel was not closed")
        }
        return value.cause
    }

    public fun getOrThrow(): T {
        if (value is Closed) {
            throw IllegalStateException("Channel was closed")
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    public fun isClosed(): Boolean {
        return value is Closed
    }

    public override fun toString(): String {
        return when (value) {
            is Closed -> value.toString()
            else -> "Value($value)"
        }
    }

    public companion object

    /**
     * Two Closed markers are equal when their causes are equal, including when both causes are
     * null.
     */
    internal class Closed(@JvmField val cause: Throwable?) {
        public override fun equals(other: Any?): Boolean = other is Closed && this.cause == other.cause
        public override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }
}
