/*
 * Dagger members injector that fills six fields of a CalendarDetailsActivity from providers held
 * since construction. injectMembers asks each provider once per call and hands the value to a
 * static setter, so fields are set in a fixed order: session, event, formatter, logger, analytics,
 * symbol. Each static setter writes one field and can be called on its own.
 */
package unnamed;

import com.miralio.android.pa.domain.model.CalendarEvent;
import com.miralio.android.pa.presentation.calendar.details.CalendarDetailsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarDetailsInjector implements MembersInjector<CalendarDetailsActivity> {

    public static void injectSession(CalendarDetailsActivity instance, AddSymbolUseCase session) {
        instance.session = session;
    }

    public static void injectEvent(CalendarDetailsActivity instance, CalendarEvent event) {
        instance.event = event;
    }

    public static void injectFormatter(CalendarDetailsActivity instance, ViewModelFactory formatter) {
        instance.formatter = formatter;
    }

    public static void injectLogger(CalendarDetailsActivity instance, ChatSettings logger) {
        instance.logger = logger;
    }

    public static void injectAnalytics(CalendarDetailsActivity instance, AppRouter analytics) {
        instance.analytics = analytics;
    }

    public static void injectSymbol(CalendarDetailsActivity instance, String symbol) {
        instance.symbol = symbol;
    }

    /**
     * Each call fetches values through get(), so whether instances are shared depends on how each
     * provider is bound.
     */
    @Override
    public void injectMembers(CalendarDetailsActivity instance) {
        injectSession(instance, sessionProvider.get());
        injectEvent(instance, eventProvider.get());
        injectFormatter(instance, formatterProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectSymbol(instance, symbolProvider.get());
    }

    /**
     * One provider per injected field, matched by type to the setter that consumes its value.
     */
    private final Provider<AddSymbolUseCase> sessionProvider;

    private final Provider<CalendarEvent> eventProvider;

    private final Provider<ViewModelFactory> formatterProvider;

    private final Provider<ChatSettings> loggerProvider;

    private final Provider<AppRouter> analyticsProvider;

    private final Provider<String> symbolProvider;

    /**
     * Providers are only stored here, and nothing is resolved until injectMembers runs.
     */
    public CalendarDetailsInjector(Provider<AddSymbolUseCase> sessionProvider,
        Provider<CalendarEvent> eventProvider,
        Provider<ViewModelFactory> formatterProvider,
        Provider<ChatSettings> loggerProvider, Provider<AppRouter> analyticsProvider,
        Provider<String> symbolProvider) {
    this.sessionProvider = sessionProvider;
    this.eventProvider = eventProvider;
    this.formatterProvider = formatterProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.symbolProvider = symbolProvider;
    }
}
