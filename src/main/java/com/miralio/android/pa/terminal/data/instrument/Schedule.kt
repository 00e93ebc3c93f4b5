/*
 * Holds the per-day trading spans. It is left empty when the JSON gives no days.
 */
package com.miralio.android.pa.terminal.data.instrument

data class Schedule(
    val days: List<DaySchedule>
)
