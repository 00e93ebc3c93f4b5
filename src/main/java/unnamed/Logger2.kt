package unnamed

import android.util.Log

/**
 * The app's logger: writes to logcat under its tag and hands every line to the logging services
 * set up at start (see [LoggerFactory.setServices]).
 */
class Logger2 private constructor(val tag: String) {

    fun debug(message: String) = write(Log.DEBUG, message, null)

    fun log(message: String) = write(Log.INFO, message, null)

    fun warn(message: String) = write(Log.WARN, message, null)

    fun error(message: String) = write(Log.ERROR, message, null)

    fun error(throwable: Throwable) = write(Log.ERROR, throwable.message ?: throwable.toString(), throwable)

    private fun write(priority: Int, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, tag, text)
        services.forEach { it.log(priority, tag, message, throwable) }
    }

    /**
     * Makes loggers. Kotlin callers reach it as `Logger2`, `Logger2.LoggerFactory` or
     * `LoggerFactory`; Java callers as `Logger2.LoggerFactory`.
     */
    companion object LoggerFactory {

        @Volatile
        private var services: Set<LoggingService> = emptySet()

        /**
         * A logger tagged with the class name of its owner.
         */
        @JvmStatic
        fun create(owner: Any): Logger2 = Logger2(tagOf(owner.javaClass))

        @JvmStatic
        fun forTag(tag: String): Logger2 = Logger2(tag)

        /**
         * Logs that [owner] was created.
         */
        @JvmStatic
        fun log(owner: Any) {
            create(owner).log("created")
        }

        /**
         * The services that receive every logged line from then on, from every logger.
         */
        @JvmStatic
        fun setServices(services: Set<LoggingService>) {
            this.services = services.toSet()
        }

        // Anonymous classes have no simple name: their full name stands in.
        private fun tagOf(type: Class<*>): String = type.simpleName.ifEmpty { type.name }
    }
}
