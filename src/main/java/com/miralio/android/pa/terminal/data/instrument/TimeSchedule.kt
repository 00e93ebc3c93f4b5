/*
 * Represents a clock time as an hour and a minute, ordered by hour and then by minute, so it can
 * serve as a bound of android.util.Range.
 */
package com.miralio.android.pa.terminal.data.instrument

class TimeSchedule(val hour: Int, val minute: Int) : Comparable<TimeSchedule> {

    /**
     * Zero-pads both fields, so hour 9 and minute 5 print as 09:05.
     */
    override fun toString(): String {
        return String.format("%02d", hour) + ":" + String.format("%02d", minute)
    }

    override fun compareTo(other: TimeSchedule) = if (hour.compareTo(other.hour) == 0) {
        minute.compareTo(other.minute)
    } else {
        hour.compareTo(other.hour)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as TimeSchedule
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        return true
    }

    /**
     * Stays consistent with equals by combining both fields as 31*hour+minute. For example, 09:30
     * gives 309.
     */
    override fun hashCode(): Int {
        var result = hour
        result = 31 * result + minute
        return result
    }
}
