/*
 * Turns a server's certificate chain into the chain that Android's trust manager extensions verify
 * for a given host, and reports a rejection as an SSLPeerUnverifiedException. Instances come from
 * buildIfSupported and compare equal when they wrap the same trust manager object.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

internal class AndroidCertificateChainCleaner (
    private val trustManager: X509TrustManager,
    private val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    @Throws(SSLPeerUnverifiedException::class)
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        @Suppress("UNCHECKED_CAST")
        val x509Certificates = (chain as List<X509Certificate>).toTypedArray()
        return try {
            // The returned list is the verified chain, which can differ from the input, and "RSA"
            // is passed as the auth type.
            trustManagerExtensions.checkServerTrusted(x509Certificates, "RSA", hostname)
        } catch (e: CertificateException) {
            // Keeps the original CertificateException as the cause, so the reason for the
            // rejection survives the rethrow.
            val ssl = SSLPeerUnverifiedException(e.message)
            ssl.initCause(e)
            throw ssl
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is AndroidCertificateChainCleaner && other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }

    companion object {
        fun buildIfSupported(trustManager: X509TrustManager): AndroidCertificateChainCleaner? {
            var extensions: X509TrustManagerExtensions? = null
            try {
                // If this constructor throws IllegalArgumentException for the trust manager,
                // extensions stays null and the method returns null.
                extensions = X509TrustManagerExtensions(trustManager)
            } catch (ignored: IllegalArgumentException) {
            }
            return if (extensions != null) {
                AndroidCertificateChainCleaner(trustManager, extensions)
            } else null
        }
    }
}
