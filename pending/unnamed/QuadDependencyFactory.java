/*
 * Dagger factory for AnalyticsService. It keeps four Providers and, on each get, pulls one value
 * from each and passes them in order to the service constructor. newInstance allows building
 * directly from values, with no providers involved.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class QuadDependencyFactory implements Factory<AnalyticsService> {

    public final Provider<SchedulerExecutor> firstProvider;
    public final Provider<PostExecutionScheduler> secondProvider;
    public final Provider<SymbolSettings> thirdProvider;
    public final Provider<UserConfig> fourthProvider;

    public QuadDependencyFactory(Provider<SchedulerExecutor> firstProvider, Provider<PostExecutionScheduler> secondProvider,
                                 Provider<SymbolSettings> thirdProvider, Provider<UserConfig> fourthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    /**
     * Static creation entry point; it does the same as the constructor.
     */
    public static QuadDependencyFactory create(Provider<SchedulerExecutor> firstProvider,
                                               Provider<PostExecutionScheduler> secondProvider,
                                               Provider<SymbolSettings> thirdProvider, Provider<UserConfig> fourthProvider) {

        return new QuadDependencyFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    /**
     * Despite their names, these parameters are already-resolved instances, and their order must
     * match the AnalyticsService constructor: executor, post-execution scheduler, symbol settings,
     * user config.
     */
    public static AnalyticsService newInstance(SchedulerExecutor firstProvider, PostExecutionScheduler secondProvider,
                                               SymbolSettings thirdProvider, UserConfig fourthProvider) {

        return new AnalyticsService(firstProvider, secondProvider, thirdProvider, fourthProvider);
    }

    @Override
    public AnalyticsService get() {
        // Providers are resolved first to fourth on every call, and no instance is cached, so each
        // get returns a new service.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
    }
}
