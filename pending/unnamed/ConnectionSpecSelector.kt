package unnamed

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.UnknownServiceException
import java.security.cert.CertificateException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import okhttp3.ConnectionSpec

/**
 * Keeps state across one caller's attempts, and each returned spec is skipped on later calls. An
 * empty list throws UnknownServiceException on the first call.
 */
class ConnectionSpecSelector(
    /** The connection specs to consider. Specs are listed in order of preference. */
    private val connectionSpecs: List<ConnectionSpec>
) {
    /** The index of the next spec to check for compatibility. */
    private var nextConnectionSpecIndex = 0

    /** Contains true if a later connection spec is compatible with the current socket. */
    private var isFallbackPossible = false

    /** Contains true if the caller has already experienced a connection failure. */
    private var isFallback = false

    /**
     * Applies the first remaining connection spec that is compatible with [sslSocket] and returns it.
     *
     * @throws UnknownServiceException if no remaining connection spec is compatible with the socket.
     */
    @Throws(IOException::class)
    fun configureSecureSocket(sslSocket: SSLSocket): ConnectionSpec {
        // Always prefer the first match.
        val specIndex = (nextConnectionSpecIndex until connectionSpecs.size)
            .firstOrNull { connectionSpecs[it].isCompatible(sslSocket) }
            ?.also { nextConnectionSpecIndex = it + 1 }
            ?: throw UnknownServiceException(
                "Unable to find acceptable protocols. isFallback=$isFallback," +
                    " modes=$connectionSpecs," +
                    " supported protocols=${sslSocket.enabledProtocols!!.contentToString()}"
            )
        // nextConnectionSpecIndex now points past this spec, so a retry never returns it again.
        val connectionSpec = connectionSpecs[specIndex]

        // Look for things which indicate that subsequent check for fallback should occur.
        isFallbackPossible = isFallbackPossible(sslSocket)

        // isFallback is false on the first attempt and true after any call to retryAfterFailure.
        connectionSpec.apply(sslSocket, isFallback)
        return connectionSpec
    }

    /** Returns true if the socket failure indicates that the connection should be retried. */
    fun retryAfterFailure(e: IOException): Boolean {
        // Set even when this returns false, so any later configuration passes true.
        isFallback = true

        // If there was an error that indicates fallback, and there are additional valid connection
        // configurations which support the protocols/ciphers supported by the socket, retry.
        return isFallbackPossible && when {
            // If there was a protocol problem, don't retry.
            e is ProtocolException -> false
            // If there was an interrupted attempt to handshake, don't retry.
            e is InterruptedIOException -> false
            // If the problem was a CertificateException from the X509TrustManager, do not retry.
            e is SSLHandshakeException -> e.cause !is CertificateException
            // If the problem was an SSLPeerUnverifiedException, do not retry.
            e is SSLPeerUnverifiedException -> false
            else -> e is SSLException
        }
    }

    /**
     * Returns `true` if any later connection spec in the list is compatible with `socket`.
     */
    fun isFallbackPossible(socket: SSLSocket): Boolean {
        // Only specs after the chosen one count: with three specs and index 0 chosen, indices 1
        // and 2 are checked.
        return connectionSpecs.drop(nextConnectionSpecIndex).any { it.isCompatible(socket) }
    }
}
