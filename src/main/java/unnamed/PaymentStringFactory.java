/*
 * Supplies a String to the dependency graph by reading the current PaymentActivity from its
 * provider on each get and returning the module's provideAccountNumber result for it.
 */
package unnamed;

import com.miralio.android.pa.presentation.payment.main.PaymentActivity;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentStringFactory implements Factory<String> {
  public final PaymentModule module;

  public final Provider<PaymentActivity> activityProvider;

  public PaymentStringFactory(PaymentModule module,
      Provider<PaymentActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {
    // The activity provider is queried anew on each call.
    return provideString(module, activityProvider.get());
  }

  public static PaymentStringFactory create(PaymentModule module,
      Provider<PaymentActivity> activityProvider) {
    return new PaymentStringFactory(module, activityProvider);
  }

  public static String provideString(PaymentModule instance, PaymentActivity activity) {
    String accountNumber = instance.provideAccountNumber(activity);
    // A null account number throws NullPointerException with this message instead of reaching the
    // caller.
    Preconditions.checkNotNull(accountNumber, "Cannot return null from a non-@Nullable @Provides method");
    return accountNumber;
  }
}
