/*
 * Supplies the calendar details screen's Dagger graph with values read from the launching intent,
 * namely the calendar event and an optional symbol. It also contributes CalendarModelSource to the
 * view model map under its own class key.
 */
package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named

@Module
class CalendarModule {

    @Provides
    fun provideCalendarEvent(activity: CalendarDetailsActivity): CalendarEvent {
        // The safe cast yields null when the extra is missing or is not a CalendarEvent, so
        // building the graph fails at once rather than injecting null.
        return activity.intent.getSerializableExtra("event") as? CalendarEvent
            ?: throw NullPointerException("event must be provided")
    }

    @Provides
    @Named("symbol")
    fun provideSymbol(activity: CalendarDetailsActivity): String? {
        return activity.intent.getStringExtra("symbol")
    }

    @Provides
    @IntoMap
    @ViewModelKey(CalendarModelSource::class)
    fun provideCalendarModel(model: CalendarModelSource): ViewModel {
        return model
    }
}
