/*
 * Creates and looks up AES keys held in the Android key store by alias. getKey returns what an
 * earlier createKey stored, and createKey generates the key inside the store, limited to
 * encryption and decryption with CBC and PKCS7 padding.
 */
package unnamed

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Keys kept in the Android key store (API 23 and up). The keys never leave the store; they suit
 * AesCipher's default "AES/CBC/PKCS7Padding" transformation.
 */
class KeyStoreManager : KeyManager {

    /**
     * The Android key store must be loaded before the first lookup, and it takes a null parameter.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    override fun getKey(alias: String): SecretKey? {
        // Yields null both when the alias is absent and when its entry is not a secret key.
        return keyStore.getKey(alias, null) as? SecretKey
    }

    override fun createKey(alias: String): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        // A key limited this way works only with the matching block mode and padding.
        generator.init(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
    }
}
