/*
 * Creates CalendarRepositoryImpl instances from two providers. get fetches a Context and then a
 * CalendarApi on every call and passes both to newInstance, which calls the repository constructor
 * with them. create is a static shortcut for the constructor, and newInstance builds a repository
 * from values the caller already holds.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TwoDependencyFactory implements Factory<CalendarRepositoryImpl> {

  @Override
  public CalendarRepositoryImpl get() {
    return newInstance(contextProvider.get(), secondProvider.get());
  }

  public final Provider<Context> contextProvider;

  public final Provider<CalendarApi> secondProvider;

  public TwoDependencyFactory(Provider<Context> contextProvider,
      Provider<CalendarApi> secondProvider) {
    this.contextProvider = contextProvider;
    this.secondProvider = secondProvider;
  }

  public static TwoDependencyFactory create(Provider<Context> contextProvider,
      Provider<CalendarApi> secondProvider) {
    return new TwoDependencyFactory(contextProvider, secondProvider);
  }

  public static CalendarRepositoryImpl newInstance(Context context,
      CalendarApi calendarApi) {
    return new CalendarRepositoryImpl(context, calendarApi);
  }
}
