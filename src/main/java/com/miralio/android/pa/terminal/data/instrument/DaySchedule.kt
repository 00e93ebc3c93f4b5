/*
 * Pairs a day number, which ScheduleDeserializer fills with a Calendar weekday constant, with that
 * day's inclusive time ranges.
 */
package com.miralio.android.pa.terminal.data.instrument

import android.util.Range

data class DaySchedule(
    val day: Int,
    val hours: List<Range<TimeSchedule>>
)
