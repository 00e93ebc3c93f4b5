/*
 * Produces a device identifier once per instance and reuses it. It takes the Android ID if
 * present, else a serial-number system property read by reflection, else a random UUID persisted
 * in shared preferences.
 */
package unnamed

import android.content.Context
import android.provider.Settings

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceIdProvider @Inject constructor() {
    @Inject lateinit var context: Context
    /**
     * Computed on the first deviceId read. The context field is injected after construction and
     * must be set before that read, or the lateinit access throws.
     */
    private val uniqueId by lazy {
        readAndroidId() ?: readSerialNumber() ?: loadOrCreateUniqueId(context)
    }

    val deviceId: String get() = uniqueId

    private fun readAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * android.os.SystemProperties is looked up by reflection, and any exception becomes null so
     * the next source is tried.
     */
    private fun readSerialNumber(): String? = try {
        val systemPropertiesClass = Class.forName("android.os.SystemProperties")
        val getMethod = systemPropertiesClass.getMethod("get", String::class.java, String::class.java)

        getMethod.invoke(systemPropertiesClass, "ril.serialnumber", null) as? String
    } catch (ignore: Exception) {
        null
    }

    @Synchronized
    private fun loadOrCreateUniqueId(context: Context): String {
        val prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE)

        prefs.getString(PREF_UNIQUE_ID, null)?.let { return it }

        val uniqueId = UUID.randomUUID().toString()
        val editor = prefs.edit()
        editor.putString(PREF_UNIQUE_ID, uniqueId)
        editor.commit()

        return uniqueId
    }

    companion object {
        private const val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"
    }

}
