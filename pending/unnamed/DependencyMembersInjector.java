/*
 * Fills a DepositConfirmationFragment's interactor, payment type and presenter fields.
 * injectMembers takes one value from each of its three providers and hands it to the matching
 * static setter, which writes that value into the fragment.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each static method writes one injected dependency straight into a field of the fragment, so
 * those fields must stay non-private.
 */
public final class DependencyMembersInjector implements MembersInjector<DepositConfirmationFragment> {
  private final Provider<AppRouter> interactorProvider;

  private final Provider<PaymentType> paymentTypeProvider;

  private final Provider<DepositConfirmationPresenter> presenterProvider;

  public DependencyMembersInjector(Provider<AppRouter> interactorProvider,
      Provider<PaymentType> paymentTypeProvider,
      Provider<DepositConfirmationPresenter> presenterProvider) {
    this.interactorProvider = interactorProvider;
    this.paymentTypeProvider = paymentTypeProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DepositConfirmationFragment instance) {
    // Each injectMembers call runs get() once on every provider, in the order interactor, payment
    // type, presenter. Whether fragments share instances depends on what those providers return.
    injectInteractor(instance, interactorProvider.get());
    injectPaymentType(instance, paymentTypeProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The static setters need no injector instance and store whatever value they are given, null
   * included, so direct callers can fill the fields themselves.
   */
  public static void injectInteractor(DepositConfirmationFragment instance, AppRouter interactor) {
    instance.interactor = interactor;
  }

  public static void injectPaymentType(DepositConfirmationFragment instance,
      PaymentType paymentType) {
    instance.paymentType = paymentType;
  }

  public static void injectPresenter(DepositConfirmationFragment instance,
      DepositConfirmationPresenter presenter) {
    instance.presenter = presenter;
  }
}
