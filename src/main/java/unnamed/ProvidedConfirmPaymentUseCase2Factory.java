/*
 * Dagger factory that builds a new ConfirmPaymentUseCase2 on every get(). It takes a repository, a
 * SchedulerExecutor and a ComponentHolder from its three providers at that moment. create wraps
 * the providers, and the static method can be called directly with values that are already
 * resolved.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvidedConfirmPaymentUseCase2Factory implements Factory<ConfirmPaymentUseCase2> {
    public final Provider<PaymentRepository> repositoryProvider;
    public final Provider<SchedulerExecutor> executorProvider;
    /**
     * Although named for a scheduler, this provider supplies the ComponentHolder passed as the use
     * case's third argument.
     */
    public final Provider<ComponentHolder> schedulerProvider;

    public ProvidedConfirmPaymentUseCase2Factory(Provider<PaymentRepository> repository, Provider<SchedulerExecutor> executor, Provider<ComponentHolder> scheduler) {
        this.repositoryProvider = repository;
        this.executorProvider = executor;
        this.schedulerProvider = scheduler;
    }

    @Override
    public ConfirmPaymentUseCase2 get() {
        // The providers are asked again on every call, and each call returns a fresh use case.
        return provideConfirmPaymentUseCase2(repositoryProvider.get(), executorProvider.get(), schedulerProvider.get());
    }

    public static ProvidedConfirmPaymentUseCase2Factory create(Provider<PaymentRepository> repository, Provider<SchedulerExecutor> executor, Provider<ComponentHolder> scheduler) {
        return new ProvidedConfirmPaymentUseCase2Factory(repository, executor, scheduler);
    }

    public static ConfirmPaymentUseCase2 provideConfirmPaymentUseCase2(PaymentRepository repository, SchedulerExecutor executor, ComponentHolder scheduler) {
        return new ConfirmPaymentUseCase2(repository, executor, scheduler);
    }
}
