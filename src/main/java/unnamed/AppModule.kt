/*
 * Dagger module that binds the app's interfaces to implementations. Most providers hand back the
 * injected concrete class as its interface. Two wrap a repository together with AppSettings and
 * ProfileManager, and the per-user AppSettings2 is built from the profile's email.
 * ConfigInitializer runs startup work: it records the first login once, starts
 * KycFlowController.prepareFlow, and once per user seeds an empty watchlist with the default one.
 */
package unnamed

import com.miralio.android.pa.domain.model.Profile
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Module
class AppModule {
    @Provides
    fun provideConfigSynchronizer(
        stateMachine: KycFlowController,
        configRepository: ConfigRepository,
        userConfig: AppSettings2,
        config: AppSettings
    ): ServiceSubComponent {
        // The constructor takes AppSettings first, so the arguments are reordered here rather than
        // passed in parameter order.
        return ConfigInitializer(config, stateMachine, userConfig, configRepository)
    }

    /**
     * The channel's values are mapped to Unit, so PriceAlertStore receives only the fact that an
     * emission happened, not its content.
     */
    @Provides
    fun provideAlertService(
        api: PriceAlertApi,
        newAlertContext: NewAlertContext
    ): AlertRepository = PriceAlertStore(api, newAlertContext.channel.map { Unit })

    @Provides
    fun provideUserConfig(
        profile: Profile, userConfigProvider: UserPrefsFactory
    ): AppSettings2 =
        userConfigProvider.createUserPrefs(profile.email)

    @Provides
    fun provideSettingsRepository(
        repository: AccountRepositoryImpl, appConfig: AppSettings, profileManager: ProfileManager
    ): AccountApi = DepositAwareAccountRepository(repository, appConfig, profileManager)

    @Provides
    fun provideProfileRepository(
        repository: PaymentRepository2, appConfig: AppSettings, profileManager: ProfileManager
    ): PaymentRepository = PaymentRepositoryImpl(repository, appConfig, profileManager)

    /**
     * Scoped to the profile, so all consumers in one profile scope share one ConfigRepository
     * instance, while the other providers here are unscoped.
     */
    @Provides
    @ProfileScope
    fun provideUserSettingsRepository(repository: UserSettingsRepository): ConfigRepository = repository

    @Provides
    fun provideCalendarRepository(repository: EventsRepository): CalendarRepository = repository

    @Provides
    fun provideCalendarRepo(repository: CalendarRepositoryImpl): CalendarSource = repository

    @Provides
    fun provideNotificationEndpoint(miralioNotificationEndpoint: FiltersRepositoryImpl): FiltersRepository =
        miralioNotificationEndpoint

    @Provides
    fun provideNotificationsRepository(repository: NotificationListRepository): NotificationsRepository = repository

    @Provides
    fun bindPartnerProvider(repository: PartnerRepository): PartnerSource = repository

    @Provides
    fun provideLikedNewsSource(repository: LikedNewsRepository): LikedNewsSource = repository

    @Provides
    fun provideTradingAnalyticsRepository(repository: TradingAnalyticsRepositoryImpl): TradingAnalyticsRepository =
        repository

    @Provides
    fun provideOrdersDataSource(repository: OrdersRepository): TradeRepository = repository

    class ConfigInitializer internal constructor(
        private val appConfig: AppSettings,
        private val stateMachine: KycFlowController,
        private val userConfig: AppSettings2,
        private val configRepository: ConfigRepository
    ) :
        ServiceSubComponent {
        override fun start() {
            // The first login date is written only when none is stored, so later starts keep the
            // original date.
            if (appConfig.getFirstLoginDate() == null) {
                appConfig.markFirstLogin()
            }
            // The returned stream is subscribed to without keeping the handle, so start does not
            // wait for the flow preparation to finish.
            stateMachine.prepareFlow().subscribe()
            // runBlocking holds the calling thread until the watchlist read and any write
            // complete.
            runBlocking {
                // The subscribed flag is set only after seeding, so seeding runs at most once per
                // user settings. For example, a new user with an empty watchlist gets the default
                // list and the flag is set, and every later start returns here at once.
                if (userConfig.isNotificationsSubscribed) {
                    return@runBlocking
                }
                val watchlist = configRepository.getWatchlist()
                if (watchlist.isEmpty()) {
                    configRepository.setWatchlist(appConfig.defaultWatchlist)
                }
                userConfig.markNotificationsSubscribed()
            }
        }
    }
}
