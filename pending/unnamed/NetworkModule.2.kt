package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.terminal.data.settings.LocalSymbolSettings
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Named
import javax.inject.Singleton

@Module
class NetworkModule {

    /**
     * Binding the app as Context means every Context injected from this module is the application
     * context, never an activity.
     */
    @Provides
    fun provideContext(app: TraderApp): Context = app

    @Provides
    @Singleton
    fun provideHttpClient(): Fetcher {
        val builder = Fetcher.Builder()
        return builder.build()
    }

    @Provides
    @Singleton
    @Named
    fun provideStorage(context: Context, gson: Gson): KeyValueStorage {
        return JsonPreferences("storage", context, gson)
    }

    @Provides
    @Singleton
    @Named
    fun provideDynamicStorage(context: Context, gson: Gson): Resettable {
        return SharedPrefsStorage("dynamic", context, gson)
    }

    @Provides
    @Singleton
    fun provideEncryptionServices(context: Context): Encryptor {
        return Encryptor(context)
    }

    @Provides
    @Singleton
    @Named
    fun provideSecureStorage(context: Context, gson: Gson, encryptionServices: Encryptor): KeyValueStorage {
        // The encrypted store wraps its own preferences file, kept apart from the plain "storage"
        // file, so plain and encrypted values never share a file.
        return EncryptedGsonStorage(gson, JsonPreferences("sec_storage", context, gson), encryptionServices)
    }

    @Provides
    @Named
    @Singleton
    fun provideNewsLikesStorage(context: Context, gson: Gson): KeyValueStorage {
        return JsonPreferences("news_likes", context, gson)
    }

    @Provides
    @Singleton
    fun provideIoScheduler(): SchedulerExecutor {
        return IoSchedulerExecutor()
    }

    @Provides
    @Singleton
    fun provideMainScheduler(): ComponentHolder {
        return MainComponentHolder()
    }

    @Provides
    fun provideScheduler(): BaseDispatcher {
        val scheduler: BaseDispatcher = DispatcherFactory.create()
        return scheduler
    }

    @Provides
    fun provideRetryHelper(): Helper {
        return RetryHelper()
    }

    @Provides
    fun provideAnalyticsHelper(): Helper {
        return AnalyticsHelper()
    }

    @Provides
    @Singleton
    fun provideSymbolRepository(repository: SymbolRepository): ConversationRepository {
        return repository
    }

    @Provides
    @Singleton
    fun provideTerminalRepository(repository: TerminalRepository): ExpertAdviceSource {
        return repository
    }

    @Provides
    @Singleton
    fun provideStorageInterface(storage: SecureStorageInitializer): StorageInterface {
        return storage
    }

    @Provides
    @Singleton
    fun provideLocalSymbolSettings(storage: LocalSymbolSettings): SymbolSettings {
        return storage
    }

    @Provides
    @Named
    fun provideDeviceId(deviceIdUtils: DeviceIdProvider): String {
        return deviceIdUtils.getDeviceId()
    }

    @Provides
    @Named
    fun provideDeviceCid(context: Context): String {
        var cid: String?
        try {
            cid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            cid = null
        }

        // Falls back to a generated id that is persisted for later launches
        val preferences: SharedPreferences = PreferencesProvider.getPreferences(context)
        // Only when ANDROID_ID is unavailable; a stored id wins over a new one so the value stays
        // stable across launches.
        if (cid == null) {
            cid = preferences.getString("terminal_cid", null)
            if (cid == null) {
                cid = UUID.randomUUID().toString()
                // apply() writes in the background, so the id is returned before the write
                // finishes.
                preferences.edit().putString("terminal_cid", cid).apply()
            }
        }
        return cid
    }

    class MainComponentHolder : ComponentHolder {

        override fun getComponent(): s03 {
            return z03.a()
        }
    }

    class IoSchedulerExecutor : SchedulerExecutor {
        override fun getComponent(): s03 {
            return lb3.c()
        }
    }
}
