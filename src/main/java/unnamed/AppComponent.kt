package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import dagger.BindsInstance
import dagger.Binds
import dagger.Component
import dagger.Provides
import dagger.multibindings.IntoSet
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import dagger.Module
import dagger.Subcomponent
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import dagger.multibindings.Multibinds
import javax.inject.Named
import javax.inject.Scope
import javax.inject.Singleton

/**
 * The app-wide injector. It injects TraderApp and the screens and services that run without a
 * profile (entry, sign-in, sign-up, code check); the profile scope hangs below it.
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppBindingsModule::class, NetworkModule::class,
    NetworkModule.OkHttpModule::class, NetworkModule.InterceptorModule::class, NetworkModule.ApiModule::class,
    NetworkModule.UrlModule::class, NetworkModule2::class, NetworkModule3::class, DatabaseModule::class,
    RemoteConfigModule::class, MultibindingsModule::class, PasswordGeneratorModule::class,
    AppScreensModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: TraderApp): Builder

        fun build(): AppComponent
    }

    fun inject(app: TraderApp)

    fun profileComponentBuilder(): AppComponent3.Builder

    fun context(): Context

    fun navigator(): Navigator

    fun analyticsDataHolderExMd(): AppSettings

    val terminalComponentBuilder: DeepLinkRouter
}

/**
 * The profile scope: built when a profile loads, dropped when it is cleared.
 */
@ProfileScope
@Subcomponent(modules = [AppModule::class, ProfileScreensModule::class])
interface AppComponent3 {

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun profile(profile: Profile): Builder

        fun build(): AppComponent3
    }

    fun screenSubcomponentBuilder(): ScreenSubcomponent2.Builder

    fun terminalInjectorBuilder(): TradingSessionComponent.Builder

    fun configRepository(): ConfigRepository

    fun getAppSettings(): AppSettings2

    fun filtersRepository(): FiltersRepository

    fun symbolUseCase(): AddSymbolUseCase

    fun serviceInjector(): DispatchingAndroidInjector<Any>

    val serviceSubComponent: ServiceSubComponent

    val accountApi: AccountApi
}

/**
 * Injects the profile's screens (the activities built on DaggerWatchListActivity and their fragments),
 * with the watch list's own market data providers.
 */
@WatchListScope
@Subcomponent(modules = [DataProvidersModule::class, WatchListScreensModule::class, WatchListViewModelsModule::class])
interface ScreenSubcomponent2 {

    @Subcomponent.Builder
    interface Builder {
        fun build(): ScreenSubcomponent2
    }

    fun getActivityProvider(): DispatchingAndroidInjector<Any>
}

/** One signed-in profile's objects (its settings repository with the watch list). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileScope

/** The watch list's market-data connection, shared by the profile's screens. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WatchListScope

/** The objects that the screens of one trading session share (the session's contexts). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TradingSessionScope

/** What one instrument screen shares with the sections it shows (the calendar's and the analytics' load state). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class InstrumentScope

/**
 * One trading session: the terminal providers for one account, and the terminal screens.
 */
@TradingSessionScope
@Subcomponent(modules = [ProvidersModule::class, ProvidersModule2::class, ProvidersModule2.ModelBindingModule::class,
    OrdersModule::class, TerminalScreensModule::class, TradingSessionListsModule::class])
interface TradingSessionComponent {

    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun account(account: AccountModel): Builder

        @BindsInstance
        fun origin(origin: ScreenName): Builder

        @BindsInstance
        fun rememberAccount(@Named("rememberAccount") rememberAccount: Boolean): Builder

        /** The tutorial session: the tutorial's providers, no socket (connected from the start), the tutorial's dialog. */
        @BindsInstance
        fun tutorial(@Named("tutorial") tutorial: Boolean): Builder

        fun build(): TradingSessionComponent
    }

    fun component(): DispatchingAndroidInjector<Any>

    fun connection(): ConnectionStatusTracker

    fun connectionState(): ConnectionStateContext

    val market: Market

    fun orderProvider(): OrderProvider

    val instrumentProvider: InstrumentProvider

    val quotesProvider: QuotesProvider

    val account: AccountModel
}

/**
 * The multibound sets and maps, declared so that they may be empty: no logging or analytics service
 * is plugged in this build, and a scope may have no view models of its own.
 */
@Module
abstract class MultibindingsModule {
    @Multibinds
    abstract fun loggingServices(): Set<LoggingService>

    @Multibinds
    abstract fun analyticServices(): Set<AnalyticsTracker>

    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    @Multibinds
    abstract fun pushParsers(): Map<String, PushIntentParser>

    /** The app's own scheduled notifications (extras title, body, push_id) have no meta project: "DEFAULT". */
    @Binds
    @IntoMap
    @StringKey("DEFAULT")
    abstract fun defaultPushParser(parser: PushIntentMapper): PushIntentParser

    @Multibinds
    abstract fun localeDepartments(): Map<String, String>

    @Binds
    @IntoSet
    abstract fun amountConverter(converter: EventAmountConverter): EventConverter
}


/** The password generator that the account forms use (PasswordGenerator is made by its Builder only). */
@Module
class PasswordGeneratorModule {
    @Provides
    fun providePasswordGenerator(): PasswordGenerator = PasswordGenerator.Builder().build()
}
