package unnamed;

import javax.inject.Provider;
import okhttp3.Interceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory whose get() runs the module and returns the interceptor it builds from the
 * upstream provider.
 */
public final class ModuleProviderFactory implements Factory<Interceptor> {
  public final AnalyticsInterceptorModule.NamedInterceptorProviders module;

  public final Provider<Interceptor> providerProvider;

  public ModuleProviderFactory(AnalyticsInterceptorModule.NamedInterceptorProviders module,
      Provider<Interceptor> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Interceptor get() {
    // The upstream provider is resolved on every get(); nothing is cached.
    return proxyProvide(module, providerProvider.get());
  }

  public static ModuleProviderFactory create(
      AnalyticsInterceptorModule.NamedInterceptorProviders module,
      Provider<Interceptor> providerProvider) {
    return new ModuleProviderFactory(module, providerProvider);
  }

  public static Interceptor proxyProvide(
      AnalyticsInterceptorModule.NamedInterceptorProviders instance, Interceptor provider) {
    // The module is invoked, and the interceptor it returns is checked and returned.
    Interceptor wrapped = instance.provideWrappedInterceptor(provider);
    // A null interceptor throws here, after the module has already been called.
    Preconditions.checkNotNull(wrapped, "Cannot return null from a non-@Nullable @Provides method");
    return wrapped;
  }
}
