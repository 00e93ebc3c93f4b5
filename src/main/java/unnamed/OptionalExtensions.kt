package unnamed

import java.util.Optional

/**
 * The value, or null when there is none.
 */
val <T> Optional<T>.orNull: T?
    get() = orElse(null)

fun <T> Optional<T>.orNull(): T? = orElse(null)
