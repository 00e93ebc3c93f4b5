package unnamed;

import dagger.MembersInjector;

/**
 * Each static method writes one injected dependency straight into a field of the fragment, so
 * those fields must stay non-private.
 */
public final class DependencyMembersInjector implements MembersInjector<DepositConfirmationFragment> {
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
