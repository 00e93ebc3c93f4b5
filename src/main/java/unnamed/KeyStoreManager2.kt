/*
 * Keeps AES secret keys in a keystore file under the app's files directory, which is loaded once
 * at construction. getKey returns null when an entry is missing, is not a secret key or cannot be
 * recovered. createKey makes a fresh key, adds it under the alias and rewrites the whole file.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class KeyStoreManager2(context: Context, defaultKeyStoreName: String) : KeyManager {

    val keyStoreFile = File(context.filesDir, defaultKeyStoreName)

    /**
     * Must stay below keyStoreFile, because loadKeyStore reads that file and property initializers
     * run in declaration order.
     */
    private val keyStore: KeyStore = loadKeyStore()

    override fun getKey(alias: String): SecretKey? {
        return try {
            keyStore.getKey(alias, "".toCharArray()) as? SecretKey
        } catch (e: UnrecoverableKeyException) {
            null
        }
    }

    override fun createKey(alias: String): SecretKey {
        val key = generateSecretKey()

        // An existing entry with the same alias is replaced.
        keyStore.setEntry(
                alias,
                KeyStore.SecretKeyEntry(key),
                KeyStore.PasswordProtection("".toCharArray())
        )

        // Persists right away, so the key survives a restart.
        FileOutputStream(keyStoreFile).use { fos ->
            keyStore.store(fos, "".toCharArray())
        }
        return key
    }

    private fun loadKeyStore(): KeyStore {
        val key = KeyStore.getInstance(KeyStore.getDefaultType())
        if (!keyStoreFile.exists()) {
            // With no file yet, the keystore starts empty.
            key.load(null)
        } else {
            FileInputStream(keyStoreFile).use { key.load(it, null) }
        }
        return key
    }

    private fun generateSecretKey(): SecretKey {
        val keyGenerator = KeyGenerator.getInstance("AES")
        // Uses the provider's default key size.
        return keyGenerator.generateKey()
    }
}
