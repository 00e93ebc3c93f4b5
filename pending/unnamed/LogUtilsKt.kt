/*
 * Logging and formatting helpers: log forwards to logDetailed, which writes a fine-level line of
 * the context prefix, the message padded to 22 characters, and the task's name.
 */
package unnamed

import okhttp3.internal.concurrent.Task

fun Task.log(context: LogContext, message: String) {
    logDetailed(context, message)
}

fun Task.logDetailed(context: LogContext, message: String) {
    LogManager.instance
        .logger()
        .fine("${context.prefix} ${String.format("%-22s", message)}: $name")
}

// Rounds to the nearest second, millisecond or microsecond and pads the result to six characters.
fun formatDuration(nanos: Long): String {
    val string =
        when {
            // Negative values subtract half a unit because division truncates toward zero, e.g.
            // -1_500 ns gives (-1_500 - 500) / 1_000 = -2 µs.
            nanos <= -999_500_000 -> (nanos - 500_000_000) / 1_000_000_000 to " s "
            nanos <= -999_500 -> (nanos - 500_000) / 1_000_000 to " ms"
            nanos <= 0 -> (nanos - 500) / 1_000 to " µs"
            // Adding half a unit rounds, e.g. 1_499_999 ns reaches the ms branch: (1_499_999 +
            // 500_000) / 1_000_000 = 1, formatted as "  1 ms".
            nanos < 999_500 -> (nanos + 500) / 1_000 to " µs"
            nanos < 999_500_000 -> (nanos + 500_000) / 1_000_000 to " ms"
            else -> (nanos + 500_000_000) / 1_000_000_000 to " s "
        }.run { "" + first + second }

    return String.format("%6s", string)
}
