/*
 * Creates PasswordValidator instances from a Context provider: get asks the provider for a Context
 * on each call and passes it to newInstance, which constructs the validator.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ContextFactory implements Factory<PasswordValidator> {

  @Override
  public PasswordValidator get() {
    return newInstance(contextProvider.get());
  }

  public final Provider<Context> contextProvider;

  public ContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(Provider<Context> contextProvider) {
    return new ContextFactory(contextProvider);
  }

  public static PasswordValidator newInstance(Context context) {
    return new PasswordValidator(context);
  }
}
