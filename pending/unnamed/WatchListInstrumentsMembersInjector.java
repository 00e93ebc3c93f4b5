/*
 * Sets the presenter field of a WatchListInstrumentsActivity from a Provider. injectMembers
 * fetches a presenter from the provider on each call and hands it to injectPresenter, which writes
 * it directly into the activity's field.
 */
package unnamed;

import com.miralio.android.pa.presentation.analytics.watchlist.picker.WatchListInstrumentsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WatchListInstrumentsMembersInjector implements MembersInjector<WatchListInstrumentsActivity> {

  private final Provider<WatchListInstrumentsPresenter> presenterProvider;

  public WatchListInstrumentsMembersInjector(Provider<WatchListInstrumentsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WatchListInstrumentsActivity instance) {
    WatchListInstrumentsMembersInjector.injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(WatchListInstrumentsActivity instance,
      WatchListInstrumentsPresenter presenter) {
    instance.presenter = presenter;
  }
}
