/*
 * Factory for ExpertRepository. get() resolves ExpertApiModels from the Provider on each call and
 * builds a new repository every time. The static newInstance builds one from an already resolved
 * dependency.
 */
package unnamed;

import javax.inject.Provider;

public final class ProvidedFactory implements ValueFactory<ExpertRepository> {
    public final Provider<ExpertApiModels> provider;

    public ProvidedFactory(Provider<ExpertApiModels> provider) {
        this.provider = provider;
    }

    @Override
    public ExpertRepository get() {
        return newInstance((ExpertApiModels) provider.get());
    }

    public static ProvidedFactory create(Provider<ExpertApiModels> provider) {
        return new ProvidedFactory(provider);
    }

    public static ExpertRepository newInstance(ExpertApiModels expertApiModels) {
        return new ExpertRepository(expertApiModels);
    }
}
