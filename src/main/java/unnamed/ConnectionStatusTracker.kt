/*
 * Mirrors a web-socket provider's connection events into a shared connection state. The starting
 * state is Success when the injected flag is set and Idle otherwise. A listener then maps closed,
 * connecting, connected and failure callbacks to Idle, Loading, Success and Failure. If the
 * provider is not a WSBaseProvider, the state is set only once and open and close do nothing.
 */
package unnamed

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import javax.inject.Inject
import javax.inject.Named

@TradingSessionScope
public class ConnectionStatusTracker @Inject constructor(
    @Named("tutorial") private val autoConnect: Boolean,
    private val provider: BaseProvider,
    private val connectionState: ConnectionStateContext,
) {

    private val logger = LoggerFactory.create(this)

    private val connectionListener = object : WSBaseProvider.ConnectionListener {
        override fun onClosed(reason: String) {
            logger.debug("onClosed")
            connectionState.setValue(LoadState2.Idle)
        }

        override fun onConnected() {
            logger.debug("onConnected")
            connectionState.setValue(LoadState2.Success)
        }

        override fun onConnecting() {
            logger.debug("onConnecting")
            connectionState.setValue(LoadState2.Loading)
        }

        override fun onFailure(throwable: Throwable) {
            logger.debug("onFailure")
            connectionState.setValue(LoadState2.Failure(throwable))
        }
    }

    init {
        // Autoconnect mode reports Success at once without waiting for any provider callback.
        if (autoConnect) {
            connectionState.setValue(LoadState2.Success)
        } else {
            connectionState.setValue(LoadState2.Idle)
        }
        (provider as? WSBaseProvider)?.addConnectionListener(connectionListener)
    }

    public fun close() {
        (provider as? WSBaseProvider)?.let {
            it.close()
            // Removed after close, so callbacks raised during close still update the state. open()
            // adds the listener back.
            it.removeConnectionListener(connectionListener)
        }
    }

    public fun open() {
        (provider as? WSBaseProvider)?.let {
            // Removing before adding keeps a repeated open from registering the same listener
            // twice, which would apply each event twice.
            it.removeConnectionListener(connectionListener)
            it.addConnectionListener(connectionListener)
            // The listener is attached before opening, so the connecting callback is not missed.
            it.open()
        }
    }
}
