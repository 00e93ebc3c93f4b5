/*
 * Dagger factory for ConfirmDepositInvoiceUseCase. Each get pulls one value from each of the three
 * providers and passes them to provideInstance. There is no caching here, so every get builds a
 * new use case. create and the constructor are the same.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ConfirmDepositInvoiceUseCaseFactory implements Factory<ConfirmDepositInvoiceUseCase> {
  public final Provider<PaymentRepository> dataSourceProvider;

  public final Provider<SchedulerExecutor> cacheProvider;

  public final Provider<ComponentHolder> mapperProvider;

  public ConfirmDepositInvoiceUseCaseFactory(Provider<PaymentRepository> dataSourceProvider,
      Provider<SchedulerExecutor> cacheProvider, Provider<ComponentHolder> mapperProvider) {
    super();
    this.dataSourceProvider = dataSourceProvider;
    this.cacheProvider = cacheProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ConfirmDepositInvoiceUseCase get() {
    // The provider values are passed in the constructor's parameter order: repository, scheduler
    // executor, then component holder.
    return provideInstance(dataSourceProvider.get(), cacheProvider.get(), mapperProvider.get());
  }

  public static ConfirmDepositInvoiceUseCaseFactory create(Provider<PaymentRepository> dataSourceProvider,
      Provider<SchedulerExecutor> cacheProvider, Provider<ComponentHolder> mapperProvider) {
    return new ConfirmDepositInvoiceUseCaseFactory(dataSourceProvider, cacheProvider, mapperProvider);
  }

  public static ConfirmDepositInvoiceUseCase provideInstance(PaymentRepository dataSource,
      SchedulerExecutor cache, ComponentHolder mapper) {
    return new ConfirmDepositInvoiceUseCase(dataSource, cache, mapper);
  }
}
