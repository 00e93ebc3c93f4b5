package unnamed

import com.google.gson.annotations.SerializedName

/** One page of calendar events as the calendar API returns it. */
data class CalendarEventsDto(
    @SerializedName("events")
    val events: List<DataCalendarEvent>
)
