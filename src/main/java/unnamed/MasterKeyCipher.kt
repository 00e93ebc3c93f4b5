/*
 * Encrypts and decrypts strings with AesCipher's default transformation under a single keystore
 * entry named MASTER_KEY, which is created on first construction if absent; a new AesCipher is
 * built for each call.
 */
package unnamed

import android.content.Context
import javax.inject.Inject

class MasterKeyCipher @Inject constructor(context: Context){
    private val keyStorage: KeyManager = KeyStoreProviderFactory.createKeyStore(context)

    /**
     * The key must exist before encrypt or decrypt run, since both read it with !! and would throw
     * on null.
     */
    init {
        if (keyStorage.getKey("MASTER_KEY") == null) {
            keyStorage.createKey("MASTER_KEY")
        }
    }

    fun encrypt(data: String): String {
        return encryptWithMasterKey(data)
    }

    fun decrypt(data: String): String {
        return decryptWithMasterKey(data)
    }

    private fun encryptWithMasterKey(data: String): String {
        return AesCipher(AesCipher.defaultTransformation).encrypt(data, keyStorage.getKey("MASTER_KEY")!!, true)
    }

    private fun decryptWithMasterKey(encryptedData: String): String {
        return AesCipher(AesCipher.defaultTransformation).decrypt(encryptedData, keyStorage.getKey("MASTER_KEY")!!, true)
    }
}
