/*
 * Dagger members injector for InstrumentSpecFragment whose instance method is unsupported. Callers
 * must assign the fragment's state machine and presenter through the two static setters, which
 * write the fields directly.
 */
package unnamed;

import com.miralio.android.pa.presentation.instrument.spec.InstrumentSpecFragment;

import dagger.MembersInjector;

public final class InstrumentSpecFragmentInjector implements MembersInjector<InstrumentSpecFragment> {
  // Only the static field setters below are used.
  @Override
  public void injectMembers(InstrumentSpecFragment instance) {
    throw new UnsupportedOperationException();
  }

  public static void injectStateMachine(InstrumentSpecFragment instrumentSpecFragment, KycFlowController stateMachine) {
    instrumentSpecFragment.stateMachine = stateMachine;
  }

  public static void injectPresenter(InstrumentSpecFragment instrumentSpecFragment,
      InstrumentPresenter presenter) {
    instrumentSpecFragment.presenter = presenter;
  }
}
