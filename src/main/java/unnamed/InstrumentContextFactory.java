/*
 * Dagger factory that asks ProvidersModule2 for an InstrumentContext on every get and refuses a
 * null result. Any caching belongs to the module, since nothing is stored here but the module.
 */
package unnamed;

import dagger.internal.Factory;

public final class InstrumentContextFactory implements Factory<InstrumentContext> {
  public static InstrumentContextFactory create(ProvidersModule2 module) {
    return new InstrumentContextFactory(module);
  }

  public static InstrumentContext provideInstance(ProvidersModule2 module) {
    InstrumentContext instance = module.provideInstrumentContext();
    // A null from provideInstrumentContext fails here with this message instead of being injected.
    Validations.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  public final ProvidersModule2 module;

  public InstrumentContextFactory(ProvidersModule2 module) {
    super();
    this.module = module;
  }

  @Override
  public InstrumentContext get() {
    return provideInstance(module);
  }
}
