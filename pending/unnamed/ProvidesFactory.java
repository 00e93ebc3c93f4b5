/*
 * Dagger factory that supplies an Interceptor by taking one from the injected provider and passing
 * it through the module's provideDecoratedInterceptor. Each get call asks the provider again and
 * rejects a null result.
 */
package unnamed;

import javax.inject.Provider;
import okhttp3.Interceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesFactory implements Factory<Interceptor> {
  public final AnalyticsInterceptorModule.NamedInterceptorProviders module;
  public final Provider<Interceptor> provider;

  public ProvidesFactory(AnalyticsInterceptorModule.NamedInterceptorProviders module, Provider<Interceptor> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvidesFactory create(AnalyticsInterceptorModule.NamedInterceptorProviders module, Provider<Interceptor> provider) {
    return new ProvidesFactory(module, provider);
  }

  public static Interceptor provideChecked(AnalyticsInterceptorModule.NamedInterceptorProviders instance, Interceptor decoratedInterceptor) {
      Interceptor provided = instance.provideDecoratedInterceptor(decoratedInterceptor);
      // The provides method is not marked nullable, so a null from the module fails here with this
      // message instead of reaching the caller.
      Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
      return provided;
  }

  @Override
  public Interceptor get() {
    return provideChecked(module, provider.get());
  }
}
