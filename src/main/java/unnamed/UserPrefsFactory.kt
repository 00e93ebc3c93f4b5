package unnamed

import android.content.Context
import com.google.gson.Gson
import java.security.MessageDigest
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserPrefsFactory @Inject constructor(
    private val context: Context,
    private val loginManager: OAuthManager,
    private val gson: Gson
) {

    /**
     * Returns the preferences stored under a name derived from the given e-mail.
     */
    fun createUserPrefs(email: String): AppSettings2 {
        // The same e-mail always maps to the same store, named "user_" plus 32 hex digits, and the
        // e-mail itself never appears in the name.
        val jsonPreferences = JsonPreferences("user_${md5Hash(email)}", context, gson)
        return AppSettings2(context, jsonPreferences)
    }

    /**
     * Returns the preferences of the logged-in user, or null if there is no user or no e-mail.
     */
    fun getUserPrefs(): AppSettings2? {
        val user = loginManager.user
        val email = user?.email
        return email?.let { createUserPrefs(it) }
    }

    /**
     * Returns the lowercase MD5 hex digest of the message, or its hash code if hashing fails.
     */
    private fun md5Hash(message: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            // Kotlin encodes the string as UTF-8 here.
            digest.update(message.toByteArray())
            toHexString(digest.digest())
        } catch (e: Exception) {
            // The fallback name is a decimal hash code, which may be negative.
            message.hashCode().toString()
        }
    }

    private fun toHexString(bytes: ByteArray): String {
        // %02X pads each byte to two digits, so the byte -1 formats as FF.
        return bytes.joinToString("") { byte: Byte -> String.format("%02X", byte) }
            .lowercase(Locale.getDefault())
    }
}
