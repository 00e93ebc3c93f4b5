package unnamed

import java.util.Date

/**
 * Whole days since this date, truncated toward zero; positive for past dates.
 */
fun Date.daysFromNow(): Long = (Date().time - time) / (1000 * 60 * 60 * 24)

fun formatDuration(totalSeconds: Int): String {
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Hours do not wrap at 24: 3725 gives 01:02:05.
    return String.format("%02d:%02d:%02d", hours , minutes, seconds)
}

/**
 * Calculate time to now in milliseconds
 */
fun Date.millisecondsToNow(): Long = this.time - Date().time

/**
 * Calculate minutes from this date to now
 */
fun Date.minutesFromNow(): Long = (Date().time - time) / (1000 * 60)

/**
 * Calculate minutes this to the now
 */
fun Date.minutesToNow(): Long = (this.time - Date().time) / (1000 * 60)
