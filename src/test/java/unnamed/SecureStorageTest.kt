/*
 * Writes a refresh token through an EncryptedGsonStorage built from Gson-backed preferences and a
 * MasterKeyCipher, and reads it back unchanged. It then scans the raw preferences file to check
 * that the plain token is not among its values.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The secure storage as NetworkModule builds it: values come back as written and are not kept in plain text. */
@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {

    @Test
    fun valuesRoundTripEncrypted() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val gson = Gson()
        val storage = EncryptedGsonStorage(gson, JsonPreferences("sec_storage_test", context, gson), MasterKeyCipher(context))
        storage.put("refresh_token", "tok-123")
        assertEquals("tok-123", storage.get("refresh_token", String::class.java))
        // All values are joined, so the check holds whichever key the storage wrote under.
        val raw = context.getSharedPreferences("sec_storage_test", Context.MODE_PRIVATE).all.values.joinToString()
        assertFalse(raw, raw.contains("tok-123"))
    }
}
