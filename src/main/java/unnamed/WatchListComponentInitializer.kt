package unnamed

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import javax.inject.Inject

/**
 * Drives the market-data connection of the watch-list screens' component (the BaseProvider that
 * DataProvidersModule binds). The main screen calls [stop] once its tabs are set up and [start]
 * when the user leaves it; its tabs (the assets list, MainTabPresenter's instrument load) read
 * instruments and quotes through this provider, so both keep the socket open: closing it here
 * left the main screen's lists waiting on a socket that nothing opened.
 */
class WatchListComponentInitializer @Inject constructor(
    private val provider: BaseProvider
) {

    /**
     * Opens the socket. Only a WSBaseProvider has a connection to open; other providers are left
     * as they are.
     */
    fun start() {
        (provider as? WSBaseProvider)?.open()
    }

    fun stop() {
        start()
    }
}
