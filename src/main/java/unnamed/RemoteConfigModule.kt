/*
 * Dagger module that wires the app's configuration sources and exposes them as one KeyValueStore.
 * Two bundled JSON assets are read through readAssetConfig, each reduced to its broker section:
 * one becomes the Firebase Remote Config defaults, the other the highest-priority layer of the
 * reader. RemoteConfigReaderImpl answers each key by checking that asset map, then the startup
 * HashMapFetcher, then Firebase, and decodes objects from the resulting string with Gson.
 */
package unnamed

import android.content.Context
import javax.inject.Named
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.lang.reflect.Type
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class RemoteConfigModule {

    @Provides
    @Singleton
    fun provideVersionFetcher(client: OkHttpClient): AppVersionChecker {
        return AppVersionChecker(client, "https://download.example/apk/version.txt")
    }

    @Provides
    @Singleton
    fun provideRemoteConfig(context: Context): FirebaseRemoteConfig {
        // Firebase fetches no more often than once per 3600 seconds, that is once an hour.
        val config = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()

        val defaultsConfig = readAssetConfig(context, "secondary_config.json")

        // Both setters are asynchronous and their tasks are not awaited, so the instance may be
        // returned before the settings and defaults apply.
        return FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(config)
            setDefaultsAsync(
                defaultsConfig
            )
        }
    }

    @Provides
    @Singleton
    fun provideRemoteConfigReader(
        context: Context,
        config: FirebaseRemoteConfig,
        startupConfig: HashMapFetcher,
        gson: Gson
    ): KeyValueStore {
        val primaryConfig = readAssetConfig(context, "primary_config.json")
        return RemoteConfigReaderImpl(gson, primaryConfig, startupConfig, config)
    }

    @Provides
    @Singleton
    fun provideStartupConfigSource(@Named("startupConfigUrl") url: String, client: OkHttpClient) =
        HashMapFetcher(url, client)

    /**
     * Any failure, such as a missing asset or unparseable JSON, is printed and turned into an
     * empty map, so that layer falls through to the next source.
     */
    private fun readAssetConfig(context: Context, fileName: String): Map<String, String> {
        return try {
            val json = context.assets.open(fileName).bufferedReader().use { it.readText() }
            JsonConfigParser.parseSection(json, "broker")
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }

    // Lookup order: bundled asset values, then the startup config, then Firebase.
    private class RemoteConfigReaderImpl(
        private val gson: Gson,
        private val primaryConfig: Map<String, String>,
        private val hashMapSource: HashMapFetcher,
        private val firebaseConfig: FirebaseRemoteConfig
    ) : KeyValueStore {
        override fun getBoolean(key: String): Boolean? {
            // A present asset value wins even if it is not a boolean: toBoolean maps anything but
            // true, ignoring case, to false.
            return primaryConfig[key]?.toBoolean()
                ?: hashMapSource.getBoolean(key)
                ?: firebaseConfig.getBoolean(key)
        }

        override fun getString(key: String): String? {
            return primaryConfig[key]
                ?: hashMapSource.getString(key)
                ?: firebaseConfig.getString(key)
        }

        override fun <T> getObject(key: String, clazz: Class<T>): T? {
            return try {
                gson.fromJson(getString(key), clazz)
            } catch (e: Exception) {
                null
            }
        }

        override fun <T> getObjectOfType(key: String, type: Type): T? {
            return try {
                gson.fromJson<T>(getString(key), type)
            } catch (e: Exception) {
                null
            }
        }
    }
}
