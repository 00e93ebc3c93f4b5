// Stand-in for the Salesforce chat SDK's UI client (com.salesforce.service:chat-ui / chat-core), which no registry
// here serves; named as the app calls it. There is no live agent behind it: a client is made at once, and a chat
// session it starts ends right away with NoAgentsAvailable (after the caller has added its listeners), so the app's
// own fallback (the other chat) shows.
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity

/** Why a chat session ended. */
enum class ChatEndReason { EndedByClient, EndedByAgent, NoAgentsAvailable, LiveAgentTimeout, NetworkError, Unknown }

interface SessionStateListener {
    fun onSessionStateChange(state: ConnectionState)
    fun onSessionEnded(mz: ChatEndReason?)
}

interface SessionInfoListener {
    fun onSessionInfoReceived(sz: SessionProvider)
}

/** A pre-chat field sent with the chat request: its label, value, whether the agent sees it, the field it maps to. */
class PrefillField(
    val label: String,
    val value: String?,
    val isDisplayedToAgent: Boolean,
    val mappedField: String
)

/** Where the chat goes: organization, button (queue), deployment, live agent host and the pre-chat fields. */
class LiveChatConfig private constructor(
    val organizationId: String,
    val buttonId: String,
    val deploymentId: String,
    val liveAgentPod: String,
    val userData: List<PrefillField>
) {
    class Builder(
        private val organizationId: String,
        private val buttonId: String,
        private val deploymentId: String,
        private val liveAgentPod: String
    ) {
        private val userData = ArrayList<PrefillField>()

        fun userData(vararg fields: PrefillField): Builder = apply { userData += fields }

        fun build(): LiveChatConfig = LiveChatConfig(organizationId, buttonId, deploymentId, liveAgentPod, userData)
    }
}

class ChatUiConfig private constructor(
    val chatConfiguration: LiveChatConfig?,
    val isPreChatViewDisabled: Boolean,
    val isDefaultToMinimized: Boolean,
    val isBackgroundNotificationsAllowed: Boolean,
    @DrawableRes val chatBotAvatar: Int
) {
    class Builder {
        private var chatConfiguration: LiveChatConfig? = null
        private var disablePreChatView = false
        private var defaultToMinimized = true
        private var allowBackgroundNotifications = false
        private var chatBotAvatar = 0

        fun chatConfiguration(config: LiveChatConfig): Builder = apply { chatConfiguration = config }
        fun disablePreChatView(disable: Boolean): Builder = apply { disablePreChatView = disable }
        fun defaultToMinimized(minimized: Boolean): Builder = apply { defaultToMinimized = minimized }
        fun allowBackgroundNotifications(allow: Boolean): Builder = apply { allowBackgroundNotifications = allow }
        fun chatBotAvatar(@DrawableRes avatar: Int): Builder = apply { chatBotAvatar = avatar }

        fun build(): ChatUiConfig =
            ChatUiConfig(chatConfiguration, disablePreChatView, defaultToMinimized, allowBackgroundNotifications, chatBotAvatar)
    }
}

/**
 * The result of an asynchronous call. A handler added after the outcome is known is called at once, on the adding
 * thread; handlers are called in the order they were added.
 */
class AsyncResult<T : Any> {

    interface ResultHandler<T : Any> {
        fun handleResult(request: AsyncResult<T>, chatUIClient: T)
    }

    interface CancelHandler<T : Any> {
        fun handleCancel(request: AsyncResult<T>)
    }

    interface ErrorHandler<T : Any> {
        fun handleError(request: AsyncResult<T>, throwable: Throwable)
    }

    interface CompletionHandler<T : Any> {
        fun handleComplete(request: AsyncResult<T>)
    }

    private var result: T? = null
    private var error: Throwable? = null
    private var cancelled = false
    private var complete = false
    private val resultHandlers = ArrayList<ResultHandler<T>>()
    private val cancelHandlers = ArrayList<CancelHandler<T>>()
    private val errorHandlers = ArrayList<ErrorHandler<T>>()
    private val completionHandlers = ArrayList<CompletionHandler<T>>()

    fun onResult(handler: ResultHandler<T>): AsyncResult<T> = apply {
        result?.let { handler.handleResult(this, it) } ?: resultHandlers.add(handler)
    }

    fun onCancel(handler: CancelHandler<T>): AsyncResult<T> = apply {
        if (cancelled) handler.handleCancel(this) else cancelHandlers.add(handler)
    }

    fun onError(handler: ErrorHandler<T>): AsyncResult<T> = apply {
        error?.let { handler.handleError(this, it) } ?: errorHandlers.add(handler)
    }

    fun onComplete(handler: CompletionHandler<T>): AsyncResult<T> = apply {
        if (complete) handler.handleComplete(this) else completionHandlers.add(handler)
    }

    fun setResult(value: T): AsyncResult<T> = apply {
        result = value
        resultHandlers.forEach { it.handleResult(this, value) }
    }

    fun setError(throwable: Throwable): AsyncResult<T> = apply {
        error = throwable
        errorHandlers.forEach { it.handleError(this, throwable) }
    }

    fun cancel(): AsyncResult<T> = apply {
        cancelled = true
        cancelHandlers.forEach { it.handleCancel(this) }
    }

    fun complete(): AsyncResult<T> = apply {
        complete = true
        completionHandlers.forEach { it.handleComplete(this) }
    }
}

/** The chat client: starts and ends the session and tells its listeners how it goes. */
class ChatUIClient internal constructor(val configuration: ChatUiConfig) {

    private val handler = Handler(Looper.getMainLooper())
    private val stateListeners = ArrayList<SessionStateListener>()
    private val infoListeners = ArrayList<SessionInfoListener>()
    private var state = ConnectionState.Ready

    fun getCurrentSessionState(): ConnectionState = state

    /** Tries to reach an agent; none is ever available, so the session ends (on the main thread, later). */
    fun startChatSession(activity: FragmentActivity) {
        state = ConnectionState.Connecting
        handler.post { endSession(ChatEndReason.NoAgentsAvailable) }
    }

    fun endChatSession() {
        if (state != ConnectionState.Disconnected) {
            handler.post { endSession(ChatEndReason.EndedByClient) }
        }
    }

    fun addSessionStateListener(listener: SessionStateListener) {
        stateListeners += listener
    }

    fun removeSessionStateListener(listener: SessionStateListener) {
        stateListeners -= listener
    }

    fun addSessionInfoListener(listener: SessionInfoListener) {
        infoListeners += listener
    }

    private fun endSession(reason: ChatEndReason) {
        if (state == ConnectionState.Disconnected) return
        state = ConnectionState.Disconnected
        // Listeners may remove themselves while being told.
        ArrayList(stateListeners).forEach { it.onSessionStateChange(state) }
        ArrayList(stateListeners).forEach { it.onSessionEnded(reason) }
    }
}

/** Makes chat clients for a configuration. */
class ChatUiFactory private constructor(private val configuration: ChatUiConfig) {

    /** The client is ready at once: the result is set and the call completes. */
    fun createClient(context: Context): AsyncResult<ChatUIClient> =
        AsyncResult<ChatUIClient>().setResult(ChatUIClient(configuration)).complete()

    companion object {
        @JvmStatic
        fun configure(configuration: ChatUiConfig): ChatUiFactory = ChatUiFactory(configuration)
    }
}
