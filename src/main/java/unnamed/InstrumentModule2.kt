/*
 * Provides dependencies for the instrument screen: a scoped repository and a scoped
 * CalendarContext filtered to the instrument's currencies. It also reads the period and the
 * required symbol from the launching intent.
 */
package unnamed

import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.presentation.instrument.InstrumentDetailsActivity
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class InstrumentModule2 {

    @Provides
    @InstrumentScope
    fun provideRepository(): InstrumentRepository2 {
        return InstrumentRepository2()
    }

    /**
     * This is scoped like the repository, so one filtered context is shared within the instrument
     * component, and it depends on the non-null named symbol below.
     */
    @Provides
    @InstrumentScope
    fun provideChartData(@Named("symbol") symbol: String): CalendarContext {
        return CalendarContext(3, false).apply {
            // Filter by the currencies of the pair, three letters each
            filter.accept(CalendarFilter(currencies = symbol.getPairs().chunked(3)))
        }
    }

    @Provides
    fun providePeriod(activity: InstrumentDetailsActivity): Period {
        // Falls back to Period.DAY when the extra is missing or is not a Period.
        return activity.intent.getSerializableExtra("period") as? Period ?: Period.DAY
    }

    @Named("symbol")
    @Provides
    fun provideSymbol(activity: InstrumentDetailsActivity): String {
        // error throws IllegalStateException when the extra is absent, unlike the nullable symbol
        // binding in the calendar module.
        return activity.intent.getStringExtra("symbol") ?: error("Symbol must be not null")
    }
}
