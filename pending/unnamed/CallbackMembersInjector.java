/*
 * Sets a BaseDialogFragment's callback through the static injectCallback, while injectMembers
 * itself assigns nothing.
 */
package unnamed;

import dagger.MembersInjector;

public final class CallbackMembersInjector implements MembersInjector<BaseDialogFragment> {

  @Override
  public void injectMembers(final BaseDialogFragment instance) {
    // Members are set through injectCallback.
  }

  public static void injectCallback(final BaseDialogFragment fragment,
      final ActivityProvider<Object> callback) {
    fragment.callback = callback;
  }
}
