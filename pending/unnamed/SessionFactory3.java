/*
 * Supplies RegistrationManager instances for dependency injection: get pulls a LegalRepository
 * from the stored provider and hands it to the static newInstance, which calls the constructor,
 * while create builds the factory itself.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Every get builds a new RegistrationManager from the provider's current LegalRepository. Nothing
 * is cached.
 */
public final class SessionFactory3 implements Factory<RegistrationManager> {
  public final Provider<LegalRepository> provider;

  public SessionFactory3(final Provider<LegalRepository> provider) {
    this.provider = provider;
  }

  @Override
  public RegistrationManager get() {
    // The provider is queried on every call, so the repository each manager receives depends on
    // what the provider returns at that moment.
    return newInstance(provider.get());
  }

  public static SessionFactory3 create(
      final Provider<LegalRepository> provider) {
    return new SessionFactory3(provider);
  }

  public static RegistrationManager newInstance(final LegalRepository legalRepository) {
    return new RegistrationManager(legalRepository);
  }
}
