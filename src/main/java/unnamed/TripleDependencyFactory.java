/*
 * Dagger factory for AuthInteractor. It keeps three Providers and, on each get, pulls an auth
 * service, an email validator and a password validator, then builds a new interactor. newInstance
 * builds directly from values.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TripleDependencyFactory implements Factory<AuthInteractor> {

    public final Provider<AuthService2> firstProvider;
    public final Provider<EmailValidator> secondProvider;
    public final Provider<PasswordValidator> thirdProvider;

    public TripleDependencyFactory(Provider<AuthService2> firstProvider, Provider<EmailValidator> secondProvider, Provider<PasswordValidator> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static TripleDependencyFactory create(Provider<AuthService2> firstProvider,
                                                 Provider<EmailValidator> secondProvider, Provider<PasswordValidator> thirdProvider) {
        return new TripleDependencyFactory(firstProvider, secondProvider, thirdProvider);
    }

    /**
     * These parameters are resolved instances despite their names, in the order auth service,
     * email validator, password validator.
     */
    public static AuthInteractor newInstance(AuthService2 firstProvider, EmailValidator secondProvider, PasswordValidator thirdProvider) {
        return new AuthInteractor(firstProvider, secondProvider, thirdProvider);
    }

    @Override
    public AuthInteractor get() {
        // Providers are resolved first to third on every call, and no interactor is cached.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }
}
