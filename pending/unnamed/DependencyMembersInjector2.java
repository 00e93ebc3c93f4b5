/*
 * Dagger members injector for AccountFilterDialog. injectMembers does nothing, so the dialog's two
 * fields are set only through the static methods, each writing one field directly.
 */
package unnamed;

import dagger.MembersInjector;

public final class DependencyMembersInjector2 implements MembersInjector<AccountFilterDialog> {

    @Override
    public void injectMembers(AccountFilterDialog instance) {
        // Fields are set through the static inject methods below.
    }

    public static void injectService(AccountFilterDialog instance,
            ViewModelFactory viewModelFactory) {

        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectRepository(AccountFilterDialog instance,
            Navigator navigator) {

        instance.screenTracker = navigator;
    }
}
