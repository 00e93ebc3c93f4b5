/*
 * Dagger factory that supplies a PeriodTypeToken from ProvidersModule2; get delegates to the
 * static provide, which checks the module's result against null before returning it.
 */
package unnamed;

import dagger.internal.Factory;

public final class ProvidesDatabaseFactory implements Factory<PeriodTypeToken> {
  public final ProvidersModule2 module;

  public ProvidesDatabaseFactory(ProvidersModule2 module) {
    this.module = module;
  }

  @Override
  public PeriodTypeToken get() {
    // The module is asked again on each call, and nothing is cached here.
    return provide(module);
  }

  public static ProvidesDatabaseFactory create(ProvidersModule2 module) {
    return new ProvidesDatabaseFactory(module);
  }

  public static PeriodTypeToken provide(ProvidersModule2 module) {
    PeriodTypeToken token = module.providePeriodTypeToken();
    Validations.requireNonNullWith(
        token,
        "Cannot return null from a non-@Nullable @Provides method");
    return token;
  }

}
