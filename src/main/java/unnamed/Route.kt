/*
 * Describes one connection route as an okhttp Address, a Proxy and a resolved socket address.
 * Routes compare as values over all three fields.
 */
package unnamed

import okhttp3.Address
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * A specific route a connection may take.
 */
class Route(
        @get:JvmName("address") val address: Address,
        @get:JvmName("proxy") val proxy: Proxy,
        @get:JvmName("socketAddress") val socketAddress: InetSocketAddress) {

    /**
     * Returns true if this route tunnels HTTPS through an HTTP proxy.
     */
    fun requiresTunnel(): Boolean =
            address.sslSocketFactory != null && proxy.type() == Proxy.Type.HTTP

    /**
     * Two routes are equal only when all three fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Route && other.address == address &&
                other.proxy == proxy &&
                other.socketAddress == socketAddress
    }

    /**
     * Mixes the three field hashes with 17 and 31, so routes that are equal always get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    /**
     * Prints only the socket address and leaves out the address and proxy.
     */
    override fun toString(): String {
        return "Route{$socketAddress}"
    }
}
