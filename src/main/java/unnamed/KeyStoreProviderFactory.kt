/*
 * Picks a KeyManager by Android version: KeyStoreManager from API 23 on, and otherwise
 * KeyStoreManager2 with the given context.
 */
package unnamed

import android.content.Context
import android.os.Build

object KeyStoreProviderFactory {
    fun createKeyStore(context: Context): KeyManager {
        if (Build.VERSION.SDK_INT >= 23) {
            return KeyStoreManager()
        }
        return KeyStoreManager2(context, "default_keystore")
    }
}
