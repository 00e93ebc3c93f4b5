/*
 * Copies dependencies into an AccountSettingsWebActivity's fields, one static method per field.
 * injectMembers does nothing, so the activity is populated only when a caller invokes each static
 * method.
 */
package unnamed;

import com.miralio.android.pa.presentation.account.settings.AccountSettingsWebActivity;

import dagger.MembersInjector;

public final class AccountSettingsWebActivityInjector implements MembersInjector<AccountSettingsWebActivity> {

    // The fields are set through the static methods below.
    @Override
    public void injectMembers(AccountSettingsWebActivity activity) {
    }

    /**
     * Each method stores its argument directly into the activity's field with no null check, so
     * passing null leaves that field null.
     */
    public static void injectAppConfig(AccountSettingsWebActivity activity, AppConfig appConfig) {
        activity.appConfig = appConfig;
    }

    public static void injectProfileManager(AccountSettingsWebActivity activity, ProfileManager profileManager) {
        activity.profileManager = profileManager;
    }

    public static void injectAppAnalytics(AccountSettingsWebActivity activity, AppAnalytics appAnalytics) {
        activity.appAnalytics = appAnalytics;
    }

    public static void injectRouter(AccountSettingsWebActivity activity, NavigationRouter router) {
        activity.router = router;
    }
}
