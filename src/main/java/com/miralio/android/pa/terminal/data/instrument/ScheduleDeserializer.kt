/*
 * Turns a JSON array of objects with day and hours fields into a Schedule for Gson. Each day name
 * maps to a Calendar weekday constant. Each hours string is matched against an HH:MM-HH:MM pattern
 * and becomes a Range of TimeSchedule. A day is dropped when its name is unknown or none of its
 * spans can be used.
 */
package com.miralio.android.pa.terminal.data.instrument

import android.util.Range
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.Calendar
import java.util.regex.Pattern

class ScheduleDeserializer : JsonDeserializer<Schedule> {

    /**
     * Uses find() rather than a full match, so text around the span is allowed. For example,
     * "09:00-17:30" gives the groups 09, 00, 17 and 30. Values are not range-checked.
     */
    private val timePattern = Pattern.compile("(\\d\\d):(\\d\\d)-(\\d\\d):(\\d\\d)")
    /**
     * Keys are case-sensitive English names, so any other spelling yields null.
     */
    private val weekDayMapper = mapOf(
        Pair("Monday", Calendar.MONDAY),
        Pair("Tuesday", Calendar.TUESDAY),
        Pair("Wednesday", Calendar.WEDNESDAY),
        Pair("Thursday", Calendar.THURSDAY),
        Pair("Friday", Calendar.FRIDAY),
        Pair("Saturday", Calendar.SATURDAY),
        Pair("Sunday", Calendar.SUNDAY)
    )

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ) = if (!json.isJsonArray || json.asJsonArray.size() == 0) {
        // A non-array or an empty array gives a schedule with no days instead of failing.
        Schedule(emptyList())
    } else {
        Schedule(
            json.asJsonArray.mapNotNull { dayJson ->
                val day = dayJson.asJsonObject["day"].asString
                val hours = dayJson.asJsonObject["hours"].asJsonArray
                // An unknown day name skips the let block, so mapNotNull drops that entry.
                weekDayMapper[day]?.let {
                    // If no hours string parses, takeIf yields null and return@let null drops the
                    // whole day.
                    DaySchedule(it, hours.map { it.asString }.mapNotNull { time ->
                        val matcher = timePattern.matcher(time)
                        if (matcher.find()) {
                            val start = TimeSchedule(matcher.group(1).toInt(), matcher.group(2).toInt())
                            val end = TimeSchedule(matcher.group(3).toInt(), matcher.group(4).toInt())
                            // android.util.Range throws if start is after end, so a span crossing
                            // midnight, such as 22:00-02:00, is skipped here.
                            if (start <= end) Range(start, end) else null
                        } else {
                            // A string with no time span contributes no range.
                            null
                        }
                    }.takeIf { it.isNotEmpty() } ?: return@let null)
                }
            }
        )
    }

}
