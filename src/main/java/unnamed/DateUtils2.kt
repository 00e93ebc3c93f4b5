/*
 * Utilities for epoch millis and calendar comparisons. The millis helpers build a Calendar in the
 * given zone, UTC by default. The comparisons require non-null inputs. The Date overloads convert
 * to Calendars and delegate.
 */
package unnamed

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils2 {
    /**
     * Clears the hour, minute, second and millisecond fields of a Calendar holding the current
     * instant, so the result is today's midnight in that zone. For example, 15:42 UTC becomes
     * 00:00 UTC of the same date.
     */
    fun startOfDayMillis(timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Long {
        val calendar = Calendar.getInstance(timeZone)
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)

        }
        return calendar.timeInMillis
    }

    /**
     * The epoch millis of the last millisecond of today in the given zone.
     */
    fun endOfDayMillis(timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Long =
        startOfDayMillis(timeZone) + 24L * 60 * 60 * 1000 - 1

    /**
     * Calendar.getInstance holds the current instant, so the zone does not change the returned
     * millis.
     */
    fun nowMillis(timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Long {
        val calendar = Calendar.getInstance(timeZone)
        return calendar.timeInMillis
    }

    /**
     * `require` throws IllegalArgumentException when either argument is null, and then lets both
     * be used as non-null. Comparing YEAR as well as DAY_OF_YEAR means that day 1 of two different
     * years does not match.
     */
    fun isSameDay(first: Calendar?, second: Calendar?): Boolean {
        require(first != null && second != null) { "The date must not be null" }
        return first.get(Calendar.ERA) == second.get(Calendar.ERA)
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    fun isSameDay(date: Date?, date1: Date?): Boolean {
        require(date != null && date1 != null) { "The date must not be null" }
        // These Calendars use the default zone, not UTC, so the comparison follows local dates.
        val first = Calendar.getInstance().apply { time = date }
        val second = Calendar.getInstance().apply { time = date1 }

        return isSameDay(first, second)
    }

    /**
     * ERA is checked as well, so year 5 BC and year 5 AD are not treated as the same year.
     */
    fun isSameYear(first: Calendar?, second: Calendar?) : Boolean {
        require(first != null && second != null) { "The date must not be null" }
        return first.get(Calendar.ERA) == second.get(Calendar.ERA)
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
    }

    fun isSameYear(date: Date?, date1: Date?) : Boolean {
        require(date != null && date1 != null) { "The date must not be null" }
        val first = Calendar.getInstance().apply { time = date }
        val second = Calendar.getInstance().apply { time = date1 }

        return isSameYear(first, second)
    }

}
