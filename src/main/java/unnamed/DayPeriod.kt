/*
 * Pairs a day number with a range of schedule times.
 */
package unnamed

import android.util.Range
import com.miralio.android.pa.terminal.data.instrument.TimeSchedule

data class DayPeriod(val day:Int, val range : Range<TimeSchedule>)
