/*
 * Fans analytics calls out to every registered tracker, catching and logging each tracker's
 * exceptions so that one failing tracker does not stop the others. Events are queued onto one
 * background thread and, when a proxy registry is set, passed through its dispatch first.
 * Language, push token, user id and property updates are instead delivered at once on the caller's
 * thread. Trackers must be registered through addListeners first, because calls made before that
 * reach no one.
 */
package unnamed

import com.miralio.android.pa.analytics.Event
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object AnalyticsTracker2 : AnalyticsTracker {

    /**
     * Iteration runs over a snapshot, so trackers added during delivery do not disturb it, and
     * adding an equal tracker twice keeps only one copy.
     */
    private val listeners: MutableSet<AnalyticsTracker> = CopyOnWriteArraySet()
    /**
     * With a single worker thread, events reach trackers in the same order in which trackEvent was
     * called.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()
    private var eventProxyManager: EventProxyRegistry? = null

    private val logger = LoggerFactory.create(this)

    fun addListeners(listeners: Collection<AnalyticsTracker>) {
        this.listeners.addAll(listeners)
    }

    override fun trackEvent(event: Event) {
        logger.log("sendEvent: ${event.name} ${event.attrs}")
        executor.execute {
            // The outer catch covers a failure in the proxy's dispatch, so that event is logged
            // and dropped without reaching any tracker.
            try {
                // Falls back to the original event when there is no proxy or it yields nothing
                (eventProxyManager?.dispatch(event) ?: event).let { e ->
                    listeners.forEach {
                        try {
                            // A tracker that throws is logged and skipped, and the same event
                            // still goes to the remaining trackers.
                            it.trackEvent(e)
                        } catch (e: Exception) {
                            logger.error(e)
                        }
                    }
                }
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    /**
     * The proxy is read when a queued event actually runs, so setting it after trackEvent but
     * before the worker reaches that event still applies to it.
     */
    fun setEventProxyManager(eventProxyManager: EventProxyRegistry) {
        this.eventProxyManager = eventProxyManager
    }

    override fun setLanguage(language: String) {
        logger.log("setLanguage")
        // This runs on the caller's thread rather than the executor, so it can reach trackers
        // ahead of events that were queued earlier.
        listeners.forEach {
            try {
                it.setLanguage(language)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    fun setPushToken(token: String) {
        logger.log("setPushToken")
        listeners.forEach {
            try {
                it.setToken(token)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    override fun setUserId(userId: String?) {
        logger.log("setUserId")
        listeners.forEach {
            try {
                it.setUserId(userId)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    fun sendUserProperties(property: AnalyticsProperty) {
        logger.log("sendUserProperties")
        listeners.forEach {
            try {
                it.setProperty(property)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }
}
