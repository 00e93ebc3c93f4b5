/*
 * A Dagger factory that builds an AccountRepositoryImpl from four providers: a profile, a trading
 * API, a DAO and a password validator. get asks each provider once per call, in that order, and
 * passes the results to newInstance. newInstance calls the constructor directly, so a caller
 * holding plain instances can skip the providers. create is the static way to build the factory.
 */
package unnamed;

import com.miralio.android.pa.domain.model.Profile;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PositionFactory implements Factory<AccountRepositoryImpl> {
  public final Provider<Profile> profileProvider;

  public final Provider<TradingApi> tradingApiProvider;

  public final Provider<FourthDao> daoProvider;

  public final Provider<PasswordValidator4> validatorProvider;

  public PositionFactory(final Provider<Profile> profileProvider,
                         final Provider<TradingApi> tradingApiProvider,
                         final Provider<FourthDao> daoProvider,
                         final Provider<PasswordValidator4> validatorProvider) {
    this.profileProvider = profileProvider;
    this.tradingApiProvider = tradingApiProvider;
    this.daoProvider = daoProvider;
    this.validatorProvider = validatorProvider;
  }

  @Override
  public AccountRepositoryImpl get() {
    // A new repository is built on every call; nothing is cached here.
    return newInstance(profileProvider.get(), tradingApiProvider.get(), daoProvider.get(), validatorProvider.get());
  }

  public static PositionFactory create(final Provider<Profile> profileProvider,
                                       final Provider<TradingApi> tradingApiProvider,
                                       final Provider<FourthDao> daoProvider,
                                       final Provider<PasswordValidator4> validatorProvider) {
    return new PositionFactory(profileProvider, tradingApiProvider, daoProvider, validatorProvider);
  }

  public static AccountRepositoryImpl newInstance(
      final Profile profile, final TradingApi tradingApi,
      final FourthDao dao, final PasswordValidator4 validator) {
    return new AccountRepositoryImpl(profile, tradingApi, dao, validator);
  }
}
