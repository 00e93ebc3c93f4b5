/*
 * Application entry point. It restores a saved locale, builds the Dagger application graph and
 * injects itself, then sets up Firebase, Crashlytics, logging, the RxJava error handler, analytics
 * and AppsFlyer, and registers activity lifecycle callbacks. A ProfileManager listener builds a
 * profile-scoped component when a profile loads and drops it when the profile is cleared.
 * Trading-session components are built from that profile component on demand. All built components
 * live in companion fields that any code can read but only this class can set.
 */
package com.miralio.android.pa

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.appsflyer.AppsFlyerLib
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.service.AdvertisementIDRefreshService
import com.miralio.android.pa.service.NotificationManagerService
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zopim.android.sdk.widget.ChatWidgetService
import java.util.Locale
import javax.inject.Inject
import unnamed.ScreenName
import unnamed.ActivityTracker
import unnamed.AccountModel
import dagger.android.AndroidInjector
import unnamed.AppComponent
import unnamed.AppComponent3
import unnamed.AppForegroundEvent
import unnamed.AppLockCallbacks
import unnamed.AppSettings
import unnamed.AttributionHandler
import unnamed.BackgroundState
import unnamed.DaggerAppComponent
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import unnamed.LoggingService
import unnamed.LoginAnalyticsTracker
import unnamed.AnalyticsTracker2
import unnamed.AnalyticsTracker
import unnamed.EventProxyRegistry
import unnamed.ProfileManager
import unnamed.ProfileSessionObserver
import io.reactivex.plugins.RxJavaPlugins
import unnamed.ScreenSubcomponent2
import unnamed.SessionObserver
import unnamed.TerminalDirectionTracker
import unnamed.TradingSessionComponent
import unnamed.Logger2

open class TraderApp : Application(), HasAndroidInjector {

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var backgroundState: BackgroundState

    @Inject
    lateinit var profileManager: ProfileManager

    @Inject
    lateinit var terminalDirectionTracker: TerminalDirectionTracker

    @Inject
    lateinit var sessionObserver: SessionObserver

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var conversionListener: AttributionHandler

    @Inject
    lateinit var passwordLifecycleListener: AppLockCallbacks

    @Inject
    lateinit var activityTracker: ProfileSessionObserver

    @Inject
    lateinit var loginAnalyticsTracker: LoginAnalyticsTracker

    @Inject
    lateinit var loggingServices: Set<@JvmSuppressWildcards LoggingService>

    @Inject
    lateinit var analyticServices: Set<@JvmSuppressWildcards AnalyticsTracker>

    @Inject
    lateinit var eventProxyManager: EventProxyRegistry

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate() {
        super.onCreate()
        // Runs before initApp, so anything initApp reads from resources already sees the stored
        // locale. A null from getStoredLocale leaves the configuration untouched.
        getStoredLocale(this)?.let { locale ->
            resources.run {
                updateConfiguration(configuration.apply { setLocale(locale) }, displayMetrics)
            }
        }
        initApp()
    }

    fun initApp() {
        // Comes first because initCrashlytics and initAppsFlyer call
        // FirebaseCrashlytics.getInstance and FirebaseApp.getInstance.
        FirebaseApp.initializeApp(this)

        // Must precede every step that reads an @Inject field, since inject(this) is what sets
        // those lateinit properties. Reading one earlier throws
        // UninitializedPropertyAccessException.
        initApplicationComponent()
        // Logging is set up before the Rx handler, since that handler logs through
        // Logger2.
        initLogging()
        initRxErrorHandler()

        initCrashlytics()
        initAnalytics()

        disableChat()
        initEmptyHook()
        initAppsFlyer()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        registerActivityLifecycleCallbacks(ActivityTracker)
        registerActivityLifecycleCallbacks(terminalDirectionTracker)
        registerActivityLifecycleCallbacks(backgroundState)
        registerActivityLifecycleCallbacks(passwordLifecycleListener)

        // onProfileLoaded replaces profileComponent and terminalComponentBuilder. onProfileCleared
        // nulls profileComponent, after which createTerminalInjector returns null.
        profileManager.addListener(object : ProfileManager.ProfileListener {
            override fun onProfileCleared() {
                clearProfileComponent()
            }

            override fun onProfileLoaded(profile: Profile) {
                createProfileComponent(profile)
                NotificationManagerService.refresh()
            }
        })

        AdvertisementIDRefreshService.enqueue(this)
        ensureConfigVersion()
    }

    fun ensureConfigVersion() {
        // Records the first installed version once; later launches find a non-null value and keep
        // it.
        if (config.getFirstAppVersion() == null) {
            config.setFirstAppVersion("2.51.3-broker-release")
        }
    }

    fun disableChat() {
        ChatWidgetService.disable()
    }

    open fun initApplicationComponent() {
        applicationComponent = DaggerAppComponent
                .builder()
                .application(this)
                .build()
        // Fills this object's @Inject fields from the freshly built graph.
        applicationComponent.inject(this)
    }

    fun initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(CrashReportingErrorHandler.instance)
    }

    fun initLogging() {
        Logger2.setServices(loggingServices)
    }

    fun initAnalytics() {
        AnalyticsTracker2.addListeners(analyticServices)
        AnalyticsTracker2.setEventProxyManager(eventProxyManager)
        // Sends the foreground flag as it stands at startup, after the listeners and the proxy are
        // set.
        AnalyticsTracker2.sendUserProperties(AppForegroundEvent(backgroundState.isForeground))
    }

    fun initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    fun initAppsFlyer() {
        val devKey = "YOUR_APPSFLYER_DEV_KEY"
        val appsFlyer  = AppsFlyerLib.getInstance().init(devKey, conversionListener, this)

        // Optional setting; setOutOfStore is called only when it is non-null.
        config.unsetValue?.let { appsFlyer.setOutOfStore(it) }

        // Uninstall tracking is enabled only when the Firebase options carry a GCM sender id.
        FirebaseApp.getInstance().options.gcmSenderId?.let {
            AppsFlyerLib.getInstance().enableUninstallTracking(it)
        }

        // Tracking starts last, after init and the optional settings above.
        AppsFlyerLib.getInstance().startTracking(this)
    }

    fun initEmptyHook() {}

    open fun clearProfileComponent() {
        profileComponent = null
    }

    open fun releaseTerminalInjector() {
        // Closes the session's connection before the reference is dropped. A null injector or a
        // null connection is skipped.
        terminalInjector?.run {
            connection()?.close()
        }
        terminalInjector = null
    }

    open fun createProfileComponent(profile: Profile) {
        profileComponent = applicationComponent
                .profileComponentBuilder()
                .profile(profile)
                .build()
        // The !! cannot throw, because profileComponent was assigned on the previous line.
        terminalComponentBuilder = profileComponent!!.screenSubcomponentBuilder().build()
    }

    open fun createTerminalInjector(account: AccountModel, origin: ScreenName, rememberredAccount: Boolean = false, tutorialMode: Boolean = false): TradingSessionComponent? {
        // Returns null when no profile component exists; otherwise it builds a session for the
        // given account, origin and flags. The result, null included, is stored in
        // terminalInjector. The previous session's connection is not closed here;
        // releaseTerminalInjector does that.
        return profileComponent
                ?.terminalInjectorBuilder()
                ?.account(account)
                ?.origin(origin)
                ?.rememberAccount(rememberredAccount)
                ?.tutorial(tutorialMode)
                ?.build()
                .also {
                    terminalInjector = it
                }
    }

    fun getStoredLocale(context: Context): Locale? {
        val prefs: SharedPreferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE)
        // trim('"') strips every leading and trailing double quote, so a stored "\"de\"" becomes
        // Locale("de"). A missing key gives null.
        return prefs.getString("language", null)?.trim('"')?.let {
            Locale(it)
        }
    }

    companion object {
        /**
         * Reading this before initApplicationComponent runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationComponent: AppComponent
            private set
        /**
         * Null while no profile is loaded. All four setters are private, so only TraderApp changes
         * these fields.
         */
        var profileComponent: AppComponent3? = null
            private set
        var terminalInjector: TradingSessionComponent? = null
            private set
        var terminalComponentBuilder: ScreenSubcomponent2? = null
            private set
    }
}
