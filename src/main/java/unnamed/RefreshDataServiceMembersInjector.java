/*
 * Member injector for RefreshDataService in which each static method passes one dependency to the
 * service's matching setter. injectMembers sets nothing, so the service is filled only when a
 * caller invokes the static methods, each once per dependency.
 */
package unnamed;

import com.miralio.android.pa.service.RefreshDataService;

import dagger.MembersInjector;

public final class RefreshDataServiceMembersInjector implements MembersInjector<RefreshDataService> {

    /**
     * Does nothing; members are set only through the static inject methods below.
     */
    @Override
    public void injectMembers(RefreshDataService instance) {
    }

    public static void injectInvoicesRepository(RefreshDataService instance, ConfigRepository invoicesRepository) {
        instance.setInvoicesRepository(invoicesRepository);
    }

    public static void injectAccountsSource(RefreshDataService instance, RefreshAccountsUseCase accountsSource) {
        instance.setAccountsSource(accountsSource);
    }

    public static void injectNotificationsSource(RefreshDataService instance, RefreshNotificationsUseCase notificationsSource) {
        instance.setNotificationsSource(notificationsSource);
    }
}
