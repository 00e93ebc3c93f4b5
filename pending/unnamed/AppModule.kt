package unnamed

import com.miralio.android.pa.domain.model.Profile
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Binds concrete repositories and helpers to the interfaces the rest of the graph injects.
 */
@Module
class AppModule {
    @Provides
    fun provideConfigSynchronizer(
        stateMachine: ChatSettings,
        configRepository: ConfigRepository,
        userConfig: UserConfig,
        config: AppConfig
    ): ServiceSubComponent {
        // The constructor takes its arguments in a different order from this provider's
        // parameters.
        return ConfigInitializer(config, stateMachine, userConfig, configRepository)
    }

    @Provides
    fun provideAlertService(
        api: PriceAlertModels,
        newAlertContext: NewAlertContext
    ): AlertRepository = PriceAlertStore(api, newAlertContext.channel.map { Unit })

    @Provides
    fun provideUserConfig(
        profile: Profile, userConfigProvider: UserPrefsFactory
    ): UserConfig =
        userConfigProvider.createUserPrefs(profile.email)

    @Provides
    fun provideSettingsRepository(
        repository: AccountRepositoryImpl, appConfig: AppConfig, profileManager: ProfileManager
    ): AccountApi = DepositAwareAccountRepository(repository, appConfig, profileManager)

    @Provides
    fun provideProfileRepository(
        repository: PaymentRepository2, appConfig: AppConfig, profileManager: ProfileManager
    ): PaymentRepository = PaymentRepositoryImpl(repository, appConfig, profileManager)

    @Provides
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
    fun providePartnerTicketSource(repository: TimelineRepository): DataSource = repository

    @Provides
    fun provideLikedNewsSource(repository: LikedNewsRepository): LikedNewsSource = repository

    @Provides
    fun provideTradingAnalyticsRepository(repository: TradingAnalyticsRepositoryImpl): TradingAnalyticsRepository =
        repository

    @Provides
    fun provideOrdersDataSource(repository: OrdersRepository): OrdersDataSource = repository

    class ConfigInitializer internal constructor(
        private val appConfig: AppConfig,
        private val chatSettings: ChatSettings,
        private val userConfig: UserConfig,
        private val configRepository: ConfigRepository
    ) :
        ServiceSubComponent {
        /**
         * Runs the one-time setup steps. The first-login date is recorded once and never
         * overwritten.
         */
        override fun initialize() {
            if (appConfig.firstLoginDate == null) {
                appConfig.markFirstLogin()
            }
            chatSettings.prepareFlow().start()
            // Blocks the calling thread until the watchlist read and any write finish.
            runBlocking {
                if (userConfig.isNotificationsSubscribed) {
                    return@runBlocking
                }
                val watchlist = configRepository.getWatchlist()
                // The default watchlist fills only an empty one, so an existing watchlist is kept.
                if (watchlist.isEmpty()) {
                    configRepository.setWatchlist(appConfig.defaultWatchlist)
                }
                // Marked last, so if an earlier step throws, the setup runs again on the next
                // initialize.
                userConfig.markNotificationsSubscribed()
            }
        }
    }
}
