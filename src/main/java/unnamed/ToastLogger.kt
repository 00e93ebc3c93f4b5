/*
 * Sends each HTTP logging line to OkHttp's platform logger.
 */
package unnamed

import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

internal class ToastLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Platform.get().log(message)
    }
}
