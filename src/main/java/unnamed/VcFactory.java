/*
 * Dagger factory for AccountListUseCase. It holds providers for the account API, the scheduler
 * executor and the component holder, and on each get it pulls one instance from each and
 * constructs a new use case. The static create and newInstance separate building the factory from
 * building the use case, so code that already has the dependencies can skip the providers.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

final class AccountListUseCaseFactory implements Factory<AccountListUseCase> {
    public final Provider<AccountApi> accountApiProvider;

    public final Provider<SchedulerExecutor> schedulerExecutorProvider;

    public final Provider<ComponentHolder> componentHolderProvider;

    public AccountListUseCaseFactory(Provider<AccountApi> accountApiProvider,
                                     Provider<SchedulerExecutor> schedulerExecutorProvider,
                                     Provider<ComponentHolder> componentHolderProvider) {
        this.accountApiProvider = accountApiProvider;
        this.schedulerExecutorProvider = schedulerExecutorProvider;
        this.componentHolderProvider = componentHolderProvider;
    }

    public static AccountListUseCaseFactory create(Provider<AccountApi> accountApiProvider,
                                                   Provider<SchedulerExecutor> schedulerExecutorProvider, Provider<ComponentHolder> componentHolderProvider) {
        return new AccountListUseCaseFactory(accountApiProvider, schedulerExecutorProvider, componentHolderProvider);
    }

    public static AccountListUseCase newInstance(AccountApi accountApi, SchedulerExecutor schedulerExecutor, ComponentHolder componentHolder) {
        return new AccountListUseCase(accountApi, schedulerExecutor, componentHolder);
    }

    @Override
    public AccountListUseCase get() {
        // The providers are read in constructor-argument order on every call, and each get returns
        // a newly constructed use case.
        return newInstance(accountApiProvider.get(), schedulerExecutorProvider.get(), componentHolderProvider.get());
    }
}
