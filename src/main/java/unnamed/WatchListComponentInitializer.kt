package unnamed

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.base.WSBaseProvider
import javax.inject.Inject

/**
 * Drives the market-data connection of the watch-list screens' component (the BaseProvider that
 * DataProvidersModule binds): MainTabPresenter stops it while the main screen runs its own
 * session and starts it again when the user leaves the main screen.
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
        (provider as? WSBaseProvider)?.close()
    }
}
