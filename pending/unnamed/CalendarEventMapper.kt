package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent

/**
 * Shared stateless instance; the conversion itself is delegated to DataMappers.
 */
class CalendarEventMapper : a23<CalendarEventsDto, List<CalendarEvent>> {

    companion object {
        val instance = CalendarEventMapper()
    }

    override fun apply(events: CalendarEventsDto): List<CalendarEvent> {
        return DataMappers.DefaultNewsMapper.toCalendarEvents(events)
    }

}
