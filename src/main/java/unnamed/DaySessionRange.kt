package unnamed

import android.util.Range
import com.miralio.android.pa.terminal.data.instrument.TimeSchedule

/** A range of trading hours (or of a break between them) on one day of the week (Calendar.DAY_OF_WEEK numbering). */
data class DaySessionRange(val day: Int, val range: Range<TimeSchedule>)
