/*
 * Routes TLS setup, negotiated-protocol lookup and trust-manager extraction to a priority-ordered
 * list of socket adapters. Each call uses the first adapter that claims the given socket or socket
 * factory, and a call that no adapter claims does nothing or returns null. Certificate chain
 * cleaning and cleartext checks go to Android services, and chain cleaning falls back to the base
 * Platform. The companion only creates an instance on Android at API 29 or higher.
 */
package unnamed

import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform
import okhttp3.Protocol
import okhttp3.internal.tls.CertificateChainCleaner
import okhttp3.internal.platform.android.Android10SocketAdapter
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.ConscryptSocketAdapter

/**
 * Platform for Android API 29 and above; TLS work goes to the first supported socket adapter
 * that matches the socket or socket factory.
 */
class AndroidPlatform : Platform() {

  /**
   * The order sets the priority, so the built-in Android 10 adapter is tried before the deferred
   * ones. listOfNotNull drops a null returned by buildIfSupported, and filter keeps only adapters
   * that report support, checked once when the platform is constructed.
   */
  private val socketAdapters = listOfNotNull(
      Android10SocketAdapter.buildIfSupported(),
      DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory),
      DeferredSocketAdapter(ConscryptSocketAdapter.factory),
      DeferredSocketAdapter(BouncyCastleSocketAdapter.FACTORY)
  ).filter { it.isSupported() }

  /**
   * Uses the Android-specific cleaner when buildIfSupported returns one, and otherwise the base
   * Platform's cleaner.
   */
  override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner
      = AndroidCertificateChainCleaner.buildIfSupported(trustManager) ?: super.buildCertificateChainCleaner(trustManager)

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    // When no adapter matches the socket, no TLS extensions such as hostname or protocols are set.
    socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
  }

  override fun isCleartextTrafficPermitted(hostname: String): Boolean =
      NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

  override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? =
      socketAdapters.firstOrNull { it.matchesSocketFactory(sslSocketFactory) }?.trustManager(sslSocketFactory)

  /**
   * Creates [AndroidPlatform] when running on Android API 29 and above.
   */
  companion object Factory {

    private val isPlatformSupported = isAndroid && Build.VERSION.SDK_INT >= 29

    fun create(): Platform? = if (isSupported()) AndroidPlatform() else null
    fun isSupported(): Boolean = isPlatformSupported
  }
}
