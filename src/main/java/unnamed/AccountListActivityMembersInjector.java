/*
 * Members injector for AccountListActivity. Its static injectActivity assigns the given
 * AppSettings straight to the activity's config field, with no checks on either argument.
 */
package unnamed;

import com.miralio.android.pa.terminal.account.list.AccountListActivity;

import dagger.MembersInjector;

public final class AccountListActivityMembersInjector implements MembersInjector<AccountListActivity> {
    /**
     * Does nothing; the config is set only through injectActivity.
     */
    @Override
    public void injectMembers(AccountListActivity instance) {
    }

    public static void injectActivity(AccountListActivity instance, AppSettings settings) {
        instance.config = settings;
    }
}
