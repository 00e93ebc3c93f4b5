/*
 * Encrypts and decrypts strings with one JCA Cipher built from the given transformation,
 * Base64-encoding the ciphertext. encrypt can put the Base64 IV and a "]" separator in front of
 * the ciphertext, and decrypt with hasIvVector true expects that same layout. Each call
 * re-initialises the shared Cipher, so on one instance encrypt and decrypt reset each other's
 * state.
 */
package unnamed

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec

class AesCipher(private val transformation: String) {
    private val cipher: Cipher = Cipher.getInstance(transformation)

    companion object {
        var defaultTransformation: String = "AES/CBC/PKCS7Padding"
        // Separates the Base64 IV from the Base64 payload
        private val IV_SEPARATOR = "]"
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    fun decrypt(data: String, key: Key, hasIvVector: Boolean): String {
        val encryptedMessage: String = if (hasIvVector) {
            val parts = data.split(IV_SEPARATOR.toRegex())
            // Exactly one separator is required. Data with none or with several splits into a part
            // count other than two and throws IllegalArgumentException.
            require(parts.size == 2) { "Passed data is incorrect. There was no IV specified with it." }
            val ivBase64 = parts[0]
            val encryptedMessage = parts[1]
            val iv = Base64.decode(ivBase64, Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            encryptedMessage
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key)
            data
        }

        val decodedEncrypted = Base64.decode(encryptedMessage, Base64.DEFAULT)
        val decryptedRaw = cipher.doFinal(decodedEncrypted)
        // The bytes are decoded as UTF-8, the same charset toByteArray uses in encrypt.
        return String(decryptedRaw)
    }

    fun encrypt(data: String, key: Key, includeIvVector: Boolean): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // The IV set up by init is read back here, before doFinal, so it can travel ahead of the
        // ciphertext.
        val ivPart = if (includeIvVector) Base64.encodeToString(cipher.iv, Base64.DEFAULT) + IV_SEPARATOR else ""
        return ivPart + Base64.encodeToString(cipher.doFinal(data.toByteArray()), Base64.DEFAULT)
    }
}
