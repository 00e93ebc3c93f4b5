package unnamed

/**
 * Receives every line the app's loggers write (e.g. to keep it for crash reports). The app gets
 * the set of them from Dagger and hands it to [LoggerFactory.setServices].
 *
 * @param priority an [android.util.Log] priority
 */
interface LoggingService {
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
}
