/*
 * Lets the platform's TLS code work with Bouncy Castle JSSE sockets. It recognizes BCSSLSocket
 * instances, writes ALPN protocol names into their parameters before the handshake, and reads back
 * the negotiated application protocol. The companion factory lets a DeferredSocketAdapter create
 * this adapter only once a matching socket is seen.
 */
package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import org.bouncycastle.jsse.BCSSLParameters
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.Protocol
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

/**
 * A socket adapter for bouncy castle.
 */
class BouncyCastleSocketAdapter : SocketAdapter {
  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return sslSocket is BCSSLSocket
  }

  override fun isSupported(): Boolean {
    return BouncyCastlePlatform.isSupported
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // An empty protocol string is treated the same as an absent one, so callers get either null or
    // a real protocol name.
    val sslParams = (sslSocket as BCSSLSocket).applicationProtocol
    return when {
      sslParams == null || sslParams.isEmpty() -> null
      else -> sslParams
    }
  }

  override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
    return super.trustManager(sslSocketFactory)
  }


  override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    // Sockets from other providers are left untouched rather than failing the cast below.
    if (!matchesSocket(sslSocket)) return

    val bcSslSocket = sslSocket as BCSSLSocket
    // Changes to the fetched parameters only apply once they are written back through
    // setParameters.
    val parameters: BCSSLParameters = bcSslSocket.parameters
    parameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
    bcSslSocket.setParameters(parameters)
  }

  override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
    return super.matchesSocketFactory(sslSocketFactory)
  }

  companion object {
    val FACTORY : DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        // Unlike the adapter's own matchesSocket, this also requires the Bouncy Castle platform to
        // be supported.
        return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
      }

      override fun create(sslSocket: SSLSocket): SocketAdapter {
        return BouncyCastleSocketAdapter()
      }

    }
  }
}
