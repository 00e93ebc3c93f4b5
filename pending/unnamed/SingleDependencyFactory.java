/*
 * Supplies FiltersRepositoryImpl objects for dependency injection: get() asks the stored provider
 * for a FilterModels value and hands it to newInstance, which calls the repository constructor.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Creates a new FiltersRepositoryImpl on every get() from the single FilterModels provider.
 */
public final class SingleDependencyFactory implements Factory<FiltersRepositoryImpl> {

    public final Provider<FilterModels> provider;

    public SingleDependencyFactory(Provider<FilterModels> provider) {
        this.provider = provider;
    }

    public static SingleDependencyFactory create(Provider<FilterModels> provider) {
        return new SingleDependencyFactory(provider);
    }

    public static FiltersRepositoryImpl newInstance(FilterModels provider) {
        return new FiltersRepositoryImpl(provider);
    }

    @Override
    public FiltersRepositoryImpl get() {
        // provider.get() runs on every call, so whether repositories share one FilterModels
        // instance depends on how that provider is scoped.
        return newInstance(provider.get());
    }
}
