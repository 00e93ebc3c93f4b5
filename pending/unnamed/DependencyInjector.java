/*
 * Dagger members injector for OpportunityFragment. injectMembers calls get() once on each of its
 * three providers and writes the results straight into the fragment's filter, navigator and
 * factory fields, in that order. Each static inject method sets a single field, so it can also be
 * called on its own without any provider.
 */
package unnamed;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DependencyInjector implements MembersInjector<OpportunityFragment> {
    private final Provider<AppRouter> navigatorProvider;

    private final Provider<ViewModelFactory> factoryProvider;

    private final Provider<WinnersLosersSource.Filter> filterProvider;

    public DependencyInjector(Provider<AppRouter> navigatorProvider, Provider<ViewModelFactory> factoryProvider, Provider<WinnersLosersSource.Filter> filterProvider) {
        this.navigatorProvider = navigatorProvider;
        this.factoryProvider = factoryProvider;
        this.filterProvider = filterProvider;
    }

    @Override
    public void injectMembers(OpportunityFragment instance) {
        injectK(instance, filterProvider.get());
        injectH(instance, navigatorProvider.get());
        injectG(instance, factoryProvider.get());
    }

    public static void injectH(OpportunityFragment instance, AppRouter navigator) {
        instance.navigator = navigator;
    }

    public static void injectG(OpportunityFragment instance, ViewModelFactory factory) {
        instance.factory = factory;
    }

    public static void injectK(OpportunityFragment instance, WinnersLosersSource.Filter filter) {
        instance.filter = filter;
    }
}
