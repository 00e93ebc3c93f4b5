/*
 * Dagger members injector for QrCodeInvoiceActivity. injectMembers takes a presenter and a
 * navigator from its two providers and assigns them to the activity's fields, presenter first. The
 * static injectD and injectE each set one field and can be used directly, with no provider.
 */
package unnamed;

import com.miralio.android.pa.presentation.payment.qrcode.QrCodeInvoiceActivity;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class QrCodeInvoiceActivityMembersInjector implements MembersInjector<QrCodeInvoiceActivity> {
    private final Provider<InvoicePresenter> presenterProvider;
    private final Provider<AppRouter> navigatorProvider;

    public QrCodeInvoiceActivityMembersInjector(Provider<InvoicePresenter> presenterProvider, Provider<AppRouter> navigatorProvider) {
        this.presenterProvider = presenterProvider;
        this.navigatorProvider = navigatorProvider;
    }

    @Override
    public void injectMembers(QrCodeInvoiceActivity instance) {
        injectD(instance, presenterProvider.get());
        injectE(instance, navigatorProvider.get());
    }

    public static void injectE(QrCodeInvoiceActivity instance, AppRouter navigator) {
        instance.navigator = navigator;
    }

    public static void injectD(QrCodeInvoiceActivity instance, InvoicePresenter presenter) {
        instance.presenter = presenter;
    }
}
