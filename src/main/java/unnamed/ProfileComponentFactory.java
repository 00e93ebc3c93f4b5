/*
 * Dagger factory that builds a PaymentRepository2 from six injected dependencies. get resolves
 * every provider at call time and passes the values to newInstance, which constructs a new
 * repository on each call. Any scoping or caching must therefore come from the bindings around
 * this factory. create and the constructor only store the providers.
 */
package unnamed;

import android.content.Context;

import com.miralio.android.pa.domain.model.Profile;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProfileComponentFactory implements Factory<PaymentRepository2> {
  public final Provider<Context> contextProvider;

  public final Provider<Profile> profileProvider;

  public final Provider<PaymentApi> paymentApiProvider;

  public final Provider<InvoiceDao> invoiceDaoProvider;

  public final Provider<TradingApi> tradingApiProvider;

  public final Provider<PaymentDataMapper> paymentMapperProvider;

  public ProfileComponentFactory(Provider<Context> contextProvider,
      Provider<Profile> profileProvider, Provider<PaymentApi> paymentApiProvider,
      Provider<InvoiceDao> invoiceDaoProvider, Provider<TradingApi> tradingApiProvider,
      Provider<PaymentDataMapper> paymentMapperProvider) {
    this.contextProvider = contextProvider;
    this.profileProvider = profileProvider;
    this.paymentApiProvider = paymentApiProvider;
    this.invoiceDaoProvider = invoiceDaoProvider;
    this.tradingApiProvider = tradingApiProvider;
    this.paymentMapperProvider = paymentMapperProvider;
  }

  /**
   * Provider values are fetched in constructor-parameter order, matching the PaymentRepository2
   * constructor arguments.
   */
  @Override
  public PaymentRepository2 get() {
    return newInstance(contextProvider.get(), profileProvider.get(), paymentApiProvider.get(), invoiceDaoProvider.get(), tradingApiProvider.get(), paymentMapperProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns a new factory on each call.
   */
  public static ProfileComponentFactory create(Provider<Context> contextProvider,
      Provider<Profile> profileProvider, Provider<PaymentApi> paymentApiProvider,
      Provider<InvoiceDao> invoiceDaoProvider, Provider<TradingApi> tradingApiProvider,
      Provider<PaymentDataMapper> paymentMapperProvider) {
    return new ProfileComponentFactory(contextProvider, profileProvider, paymentApiProvider, invoiceDaoProvider, tradingApiProvider, paymentMapperProvider);
  }

  /**
   * Builds a repository directly from ready values and bypasses the providers, for callers that
   * already hold the dependencies.
   */
  public static PaymentRepository2 newInstance(Context context, Profile profile,
      PaymentApi paymentApi, InvoiceDao invoiceDao, TradingApi tradingApi, PaymentDataMapper paymentMapper) {
    return new PaymentRepository2(context, profile, paymentApi, invoiceDao, tradingApi, paymentMapper);
  }
}
