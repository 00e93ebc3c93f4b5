package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import io.reactivex.functions.Function

/**
 * Shared stateless instance; the conversion itself is delegated to DtoMapper.
 */
class CalendarEventMapper : Function<CalendarEventsDto, List<CalendarEvent>> {

    companion object {
        val instance = CalendarEventMapper()
    }

    override fun apply(events: CalendarEventsDto): List<CalendarEvent> {
        return with(DtoMapper) { events.toCalendarEvents() }
    }

}
