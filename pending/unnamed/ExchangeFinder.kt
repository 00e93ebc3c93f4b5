package unnamed

import java.io.IOException
import java.net.Socket
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import okhttp3.internal.http2.ErrorCode
import okhttp3.ConnectionPool
import okhttp3.Address
import okhttp3.EventListener
import okhttp3.internal.connection.RouteSelector
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.connection.RouteException
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.http2.StreamResetException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.Util

/**
 * Attempt to match a [Call] to an existing connection in the [ConnectionPool], creating a new
 * connection if necessary.
 */
class ExchangeFinder(
    private val connectionPool: ConnectionPool,
    val address: Address,
    private val call: Call,
    private val eventListener: EventListener
) {
    private var routeSelection: RouteSelector.Selection? = null
    private var routeSelector: RouteSelector? = null
    private var refusedStreamCount = 0
    private var connectionShutdownCount = 0
    private var otherFailureCount = 0
    private var nextRouteToTry: Route? = null

    fun find(
        client: OkHttpClient,
        chain: RealInterceptorChain
    ): ExchangeCodec {
        try {
            // Any method other than GET asks for the extensive health check.
            val resultConnection = findHealthyConnection(
                connectTimeout = chain.connectTimeoutMillis(),
                readTimeout = chain.readTimeoutMillis(),
                writeTimeout = chain.writeTimeoutMillis(),
                pingIntervalMillis = client.pingIntervalMillis,
                connectionRetryEnabled = client.retryOnConnectionFailure,
                doExtensiveHealthChecks = chain.request().method() != "GET"
            )
            return resultConnection.newCodec(client, chain)
        } catch (e: RouteException) {
            // RouteException already carries the cause, so its last connect failure is counted and
            // the exception is rethrown unchanged.
            trackFailure(e.lastConnectException)
            throw e
        } catch (e: IOException) {
            // Other I/O failures are counted, then wrapped, so callers of find only ever see
            // RouteException.
            trackFailure(e)
            throw RouteException(e)
        }
    }

    @Throws(IOException::class)
    fun findHealthyConnection(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingIntervalMillis: Int,
        connectionRetryEnabled: Boolean,
        doExtensiveHealthChecks: Boolean
    ): RealConnection {
        // Loops until a candidate passes the health check. A failed candidate is marked to take no
        // new exchanges, so it is not handed out again.
        while (true) {
            val candidate = findConnection(
                connectTimeout = connectTimeout,
                readTimeout = readTimeout,
                writeTimeout = writeTimeout,
                pingIntervalMillis = pingIntervalMillis,
                connectionRetryEnabled = connectionRetryEnabled
            )
            // Confirm that the connection is good.
            if (candidate.isHealthy(doExtensiveHealthChecks)) {
                return candidate
            }
            // If it isn't, take it out of the pool.
            candidate.noNewExchanges()
            // With a locked-in route, loop straight away. A null selection or selector counts as
            // having more routes, so the exception is thrown only once both report none left.
            if (nextRouteToTry == null) {
                if (routeSelection?.hasNext() != false) {
                    continue
                }
                if (routeSelector?.hasNext() != false) {
                    continue
                }
                throw IOException("exhausted all routes")
            }
        }
    }

    @Throws(IOException::class)
    fun findConnection(
        connectTimeout: Int,
        readTimeout: Int,
        writeTimeout: Int,
        pingIntervalMillis: Int,
        connectionRetryEnabled: Boolean
    ): RealConnection {
        if (this.call.isCanceled()) {
            throw IOException("Canceled")
        }

        val call = this.call
        val candidate: RealConnection? = call.connection()
        // Attempt to use an already-allocated connection. We need to be careful here because our
        // already-allocated connection may have been restricted from creating new exchanges.
        if (candidate != null) {
            var toClose: Socket? = null
            synchronized(candidate) {
                // Release when the connection takes no new exchanges or points at another host or
                // port. The socket to close is returned and closed after the lock is dropped.
                if (candidate.hasNoNewExchanges() || !sameHostAndPort(candidate.route().address().url())) {
                    toClose = call.releaseConnectionNoEvents()
                }
            }

            // If the call's connection wasn't released, reuse it. We don't call connectionAcquired()
            // here because we already acquired it.
            if (this.call.connection() != null) {
                // Still attached means nothing was released, so there is no socket to close.
                check(toClose == null)
                return candidate
            }

            // The call's connection was released.
            toClose?.let(Util::closeQuietly)
            this.eventListener.connectionReleased(this.call, candidate)
        }

        // We need a new connection. Give it fresh stats.
        this.refusedStreamCount = 0
        this.connectionShutdownCount = 0
        this.otherFailureCount = 0

        // Attempt to get a connection from the pool.
        if (connectionPool.acquirePooledConnection(address, call, null, false)) {
            val result: RealConnection = this.call.connection()!!
            eventListener.connectionAcquired(this.call, result)
            return result
        }
        var routes: List<Route>? = null
        // A locked-in route is used once, then cleared.
        var route: Route? = this.nextRouteToTry
        if (route != null) {
            nextRouteToTry = null
        } else {
            val routeSelectionLocal = routeSelection
            if (routeSelectionLocal != null && routeSelectionLocal.hasNext()) {
                route = this.routeSelection!!.next()
            } else {
                // Lazily create the routeSelector
                var localRouteSelector = routeSelector
                if (localRouteSelector == null) {
                    localRouteSelector = RouteSelector(address, this.call.client().routeDatabase, this.call, eventListener)
                    routeSelector = localRouteSelector
                }

                // routes stays null unless a fresh selection is made here. When set, it feeds both
                // later pool lookups.
                val localRouteSelection = localRouteSelector.next()
                routeSelection = localRouteSelection
                routes = localRouteSelection.routes()

                // Cancellation is checked again after route selection, before the second pool
                // lookup.
                if (this.call.isCanceled()) {
                    throw IOException("Canceled")
                }

                // Now that we have a set of routes, make another attempt at getting a connection
                // from the pool. This could match due to connection coalescing.
                if (connectionPool.acquirePooledConnection(address, this.call, routes, false)) {
                    val result: RealConnection = this.call.connection()!!
                    eventListener.connectionAcquired(this.call, result)
                    return result
                }
                route = localRouteSelection.next()
            }
        }
        // Create a connection and tell the call about it immediately. This makes it possible for
        // an asynchronous cancel() to interrupt the handshake we're about to do.
        val result = RealConnection(connectionPool, route!!)
        // The finally block clears this whether connect succeeds or throws.
        call.setConnectionToCancel(result)
        try {
            result.connect(
                connectTimeout,
                readTimeout,
                writeTimeout,
                pingIntervalMillis,
                connectionRetryEnabled,
                this.call,
                this.eventListener
            )
        } finally {
            call.setConnectionToCancel(null)
        }
        // Reports the route as connected to the same w() object that the RouteSelector was built
        // with.
        call.client().routeDatabase.connected(result.route())

        // If we raced another call connecting to this host, coalesce the connections. This makes for
        // 3 different lookups in the connection pool!
        if (connectionPool.acquirePooledConnection(address, this.call, routes, true)) {
            val pooled: RealConnection = this.call.connection()!!
            // Another call won the race. The pooled connection is used, this route is kept for the
            // next attempt, and the new socket is closed.
            nextRouteToTry = route
            Util.closeQuietly(result.socket())
            eventListener.connectionAcquired(this.call, pooled)
            return pooled
        }

        // The pool insert and the attach to the call happen under the connection's lock.
        synchronized(result) {
            connectionPool.put(result)
            call.acquireConnectionNoEvents(result)
        }

        eventListener.connectionAcquired(this.call, result)
        return result
    }

    /** Returns true if the current route has a failure that retrying could fix, and that there's another route to try. */
    fun hasRouteToTry(): Boolean {
        // With no recorded failure there is nothing to retry.
        if (refusedStreamCount == 0 && connectionShutdownCount == 0 && otherFailureCount == 0) {
            return false
        }

        if (nextRouteToTry != null) {
            return true
        }

        val retryRoute = retryCurrentRoute()
        if (retryRoute != null) {
            // Lock in the route.
            nextRouteToTry = retryRoute
            return true
        }

        val routeSelectionLocal = this.routeSelection
        if (routeSelectionLocal != null && routeSelectionLocal.hasNext()) {
            // The current selection still has routes.
            return true
        }

        val localRouteSelector = routeSelector
        // If we have a routeSelector, use its hasNext().

        return if (localRouteSelector != null) localRouteSelector.hasNext() else true
    }

    /**
     * Returns a route from the current connection if it should be retried, even if the pool
     * hasn't replaced it yet. Otherwise, returns null.
     */
    fun retryCurrentRoute(): Route? {
        // Too many failures to retry the same route.
        if (refusedStreamCount > 1 || connectionShutdownCount > 1 || otherFailureCount > 0) {
            return null
        }

        val candidate = call.connection() ?: return null
        synchronized(candidate) {
            // Only a connection whose route never failed is retried.
            if (candidate.routeFailureCount() != 0) return null
            if (!Util.urlsMatch(candidate.route().address().url(), address.url())) return null
            return candidate.route()
        }
    }

    fun sameHostAndPort(url: HttpUrl): Boolean {
        val pos = address.url()
        // Only host and port are compared. The scheme is ignored.
        return url.port() == pos.port() && url.host() == pos.host()
    }

    /**
     * Forgets the route to retry and counts the failure by its kind.
     */
    fun trackFailure(e: IOException) {
        // Any failure drops the locked-in route.
        nextRouteToTry = null
        if (e is StreamResetException && e.errorCode == ErrorCode.REFUSED_STREAM) {
            refusedStreamCount++
        } else if (e is ConnectionShutdownException) {
            connectionShutdownCount++
        } else {
            otherFailureCount++
        }
    }
}
