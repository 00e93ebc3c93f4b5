// Stand-in for the chat SDK's queue-position parts (the Salesforce chat UI's "you are number N in the queue"
// overlay), which no registry here serves; named as QueuePositionPresenter calls them. The queue itself is never
// joined (see SalesforceChat.kt: sessions end at once), so the manager only keeps its listeners and the view draws
// nothing.
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** Which figure the queue overlay shows: the estimated wait or the place in the queue. */
enum class QueueMode { EstimatedWaitTime, Position }

/** A message from the chat session while the visitor waits. */
class QueueMessage(val text: String)

/** A chat-session event (agent joined, typing, ...). */
class SessionEvent(val name: String)

/** What the queue overlay's presenter offers its host. */
interface QueuePositionContract {
    fun updateEstimates(estimatedWaitTime: Int, position: Int)
    fun onRefresh()
    fun getState(): ConnectionState
    fun show()
}

/** Host-activity callbacks for the overlay. */
interface ActivityCallbacks {
    fun onActivityCreated(activity: Activity)
    fun onDetach()
}

/** Chat-session callbacks while queued. */
interface SessionCallbacks {
    fun onPositionChanged(position: Int)
    fun onStateChanged(state: ConnectionState)
    fun onMessage(message: QueueMessage)
    fun onSessionEvent(event: SessionEvent)
}

/** Delivers session events to registered subscribers. */
class QueueEventBus {
    private val subscribers = LinkedHashSet<Any>()

    fun register(subscriber: Any) {
        subscribers.add(subscriber)
    }

    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }
}

/** The visitor's place in the chat queue; starting it reports the Ready state to the listeners. */
class QueueManager {
    private val listeners = LinkedHashSet<SessionCallbacks>()
    val eventBus = QueueEventBus()

    fun start() {
        listeners.toList().forEach { it.onStateChanged(ConnectionState.Ready) }
    }

    fun addListener(listener: SessionCallbacks) {
        listeners.add(listener)
    }

    fun removeListener(listener: SessionCallbacks) {
        listeners.remove(listener)
    }
}

/** The activity in front, if any. */
interface ActivityProvider {
    fun currentActivity(): Activity?
}

/** A weak reference to an activity, or none. */
class ActivityRef<T : Activity> private constructor(activity: T?) {
    private val reference = WeakReference(activity)

    fun get(): T? = reference.get()

    companion object {
        fun <T : Activity> empty(): ActivityRef<T> = ActivityRef(null)
        fun <T : Activity> of(activity: T): ActivityRef<T> = ActivityRef(activity)
    }
}

/** The queue overlay in [activity]; this stand-in keeps the figures but draws nothing. */
class QueuePositionView(val activity: Activity, val mode: QueueMode, val sizeX: Int, val sizeY: Int) {
    var state: ConnectionState = ConnectionState.Ready
        private set
    var position: Int = -1
        private set
    var estimatedWaitTime: Int = -1
        private set

    fun bind(state: ConnectionState, position: Int, estimatedWaitTime: Int) {
        this.state = state
        this.position = position
        this.estimatedWaitTime = estimatedWaitTime
    }

    fun updateEstimates(estimatedWaitTime: Int, position: Int) {
        this.estimatedWaitTime = estimatedWaitTime
        this.position = position
    }

    fun updatePosition(position: Int) {
        this.position = position
    }

    fun handleMessage(message: QueueMessage) {
    }
}
