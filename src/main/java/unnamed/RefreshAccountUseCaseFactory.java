/*
 * Dagger factory for RefreshAccountUseCase that keeps three providers. On every get it pulls one
 * value from each provider and constructs a new use case. create wraps providers in a factory, and
 * newInstance is the bare constructor call that get delegates to, so both paths build the object
 * the same way.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RefreshAccountUseCaseFactory implements Factory<RefreshAccountUseCase> {

    public final Provider<AccountApi> firstProvider;

    public final Provider<SchedulerExecutor> secondProvider;

    public final Provider<ComponentHolder> thirdProvider;


    public RefreshAccountUseCaseFactory(Provider<AccountApi> firstProvider,
                             Provider<SchedulerExecutor> secondProvider,
                             Provider<ComponentHolder> thirdProvider)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public RefreshAccountUseCase get() {
        // Nothing is cached: each get asks every provider again and builds a fresh instance.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }

    public static  RefreshAccountUseCaseFactory create(Provider<AccountApi> firstProvider, Provider<SchedulerExecutor> secondProvider, Provider<ComponentHolder> thirdProvider) {
        return new RefreshAccountUseCaseFactory(firstProvider, secondProvider, thirdProvider);
    }


    public static RefreshAccountUseCase newInstance(AccountApi accountApi, SchedulerExecutor executor, ComponentHolder holder) {
        return new RefreshAccountUseCase(accountApi, executor, holder);
    }
}
