// Stand-in for the device's Android Keystore (a device facility the JVM lacks): a JCA provider named
// "AndroidKeyStore" with an in-memory key store and an AES key generator that stores each key under the alias of the
// KeyGenParameterSpec it is given. Registered for every test run by its Registrar (a JUnit listener that surefire
// adds, pom.xml), so that TraderApp's secure storage starts under Robolectric.
package devicekeystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.Security
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Registers two JCA services by class name: the KeyStore type AndroidKeyStore and an AES
 * KeyGenerator. The JCA creates the nested classes reflectively, so each needs a public
 * no-argument constructor.
 */
class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "In-memory stand-in for the Android Keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    companion object {
        /**
         * The map is shared by every Store and AesGenerator instance, since the JCA makes a new
         * instance per getInstance. A key generated under an alias can therefore be read from any
         * KeyStore of this type for as long as the JVM runs.
         */
        val keys = ConcurrentHashMap<String, Key>()
    }

    class Registrar : RunListener() {
        /**
         * Adding the provider at run start, before any test, lets
         * KeyStore.getInstance("AndroidKeyStore") resolve. Security.addProvider returns −1 and
         * does nothing if a provider with the same name is already installed.
         */
        override fun testRunStarted(description: Description?) {
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and unknown aliases give null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No date is stored, so any known alias reports the current time.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Enumerates a copy of the aliases, so later inserts or removals don't change it.
         */
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        /**
         * KeyStore.load must run before other KeyStore calls. With nothing to read, it only lets
         * the KeyStore wrapper mark itself loaded.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Reads the alias by reflection from whatever spec is passed, such as Android's
            // KeyGenParameterSpec. A spec without getKeystoreAlias throws NoSuchMethodException.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        }

        override fun engineGenerateKey(): SecretKey {
            // The key is a real 256-bit AES key from SunJCE. It is stored only if init was given a
            // spec, and the alias stays set for later keys from the same generator.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(256) }.generateKey()
            alias?.let { keys[it] = key }
            return key
        }
    }
}
