/*
 * Dagger factory that produces an AuthorisationSocketConnector from an AuthorisationService and an
 * AccountModel. create only stores the two providers. Each get call draws one value from each
 * provider and passes them to newInstance, so every call builds a new connector.
 */
package unnamed;

import com.miralio.android.pa.terminal.data.base.AuthorisationService;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class AuthorisationServiceFactory implements Factory<AuthorisationSocketConnector> {
    public final Provider<AuthorisationService> authorisationServiceProvider;

    /**
     * Despite its name, this supplies the AccountModel that becomes the connector's second
     * argument.
     */
    public final Provider<AccountModel> dependencyProvider;

    public AuthorisationServiceFactory(Provider<AuthorisationService> authorisationServiceProvider, Provider<AccountModel> dependencyProvider) {
        this.authorisationServiceProvider = authorisationServiceProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static AuthorisationServiceFactory create(Provider<AuthorisationService> authorisationServiceProvider, Provider<AccountModel> dependencyProvider) {
        return new AuthorisationServiceFactory(authorisationServiceProvider, dependencyProvider);
    }

    /**
     * Works without any providers; get is this same call with freshly provided arguments.
     */
    public static AuthorisationSocketConnector newInstance(AuthorisationService service, AccountModel accountModel) {
        return new AuthorisationSocketConnector(service, accountModel);
    }

    @Override
    public AuthorisationSocketConnector get() {
        return newInstance(this.authorisationServiceProvider.get(), this.dependencyProvider.get());
    }
}
