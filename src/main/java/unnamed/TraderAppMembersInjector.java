/*
 * Dagger members injector for TraderApp. Each static inject method assigns one argument directly
 * to one field of the app instance, with no null check and no copy. injectMembers sets no fields,
 * so they are filled only when callers invoke the static methods, in any order.
 */
package unnamed;

import com.miralio.android.pa.TraderApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.Set;

public final class TraderAppMembersInjector implements MembersInjector<TraderApp> {

    @Override
    public void injectMembers(TraderApp instance) {
    }

    /**
     * Stores the set of analytics trackers itself in analyticServices.
     */
    public static void injectAnalyticServices(TraderApp instance, Set<AnalyticsTracker> appSettings) {
        instance.analyticServices = appSettings;
    }

    /**
     * The androidInjector field takes a DispatchingAndroidInjector. Despite the parameter name, it
     * is unrelated to injectEventProxyManager.
     */
    public static void injectInjector(TraderApp instance, DispatchingAndroidInjector<Object> eventProxyManager) {
        instance.androidInjector = eventProxyManager;
    }

    /**
     * Sets backgroundState.
     */
    public static void injectBackgroundState(TraderApp instance, BackgroundState appSettings) {
        instance.backgroundState = appSettings;
    }

    /**
     * Sets terminalDirectionTracker.
     */
    public static void injectCameFromMtTerminalsListener(TraderApp instance, TerminalDirectionTracker appSettings) {
        instance.terminalDirectionTracker = appSettings;
    }

    /**
     * The activityTracker field takes a ProfileSessionObserver.
     */
    public static void injectActivityTracker(TraderApp instance, ProfileSessionObserver appSettings) {
        instance.activityTracker = appSettings;
    }

    /**
     * Sets config from the given AppSettings.
     */
    public static void injectConfig(TraderApp instance, AppSettings appConfig) {
        instance.config = appConfig;
    }

    /**
     * The conversionListener field takes an AttributionHandler.
     */
    public static void injectConversionListener(TraderApp instance, AttributionHandler mainThreadExecutor) {
        instance.conversionListener = mainThreadExecutor;
    }

    /**
     * Sets eventProxyManager from the registry.
     */
    public static void injectEventProxyManager(TraderApp instance, EventProxyRegistry eventProxyManager) {
        instance.eventProxyManager = eventProxyManager;
    }

    /**
     * Stores the FirebaseRemoteConfig instance.
     */
    public static void injectRemoteConfig(TraderApp instance, FirebaseRemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    /**
     * The loginAnalyticsTracker field takes a LoginAnalyticsTracker.
     */
    public static void injectDeviceInfoProvider(TraderApp instance, LoginAnalyticsTracker appSettings) {
        instance.loginAnalyticsTracker = appSettings;
    }

    /**
     * Stores the set of logging services itself.
     */
    public static void injectLoggingServices(TraderApp instance, Set<LoggingService> appSettings) {
        instance.loggingServices = appSettings;
    }

    /**
     * The sessionObserver field holds a SessionObserver.
     */
    public static void injectAppSettings(TraderApp instance, SessionObserver appSettings) {
        instance.sessionObserver = appSettings;
    }

    /**
     * Sets passwordLifecycleListener from the AppLockCallbacks.
     */
    public static void injectPasswordLifecycleListener(TraderApp instance, AppLockCallbacks passwordLifecycleListener) {
        instance.passwordLifecycleListener = passwordLifecycleListener;
    }

    /**
     * Sets profileManager.
     */
    public static void injectProfileManager(TraderApp instance, ProfileManager profileManager) {
        instance.profileManager = profileManager;
    }
}
