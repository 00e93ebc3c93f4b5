/*
 * Presents a queue position or an estimated wait time, chosen by mode, in a QueuePositionView. It
 * listens to QueueManager callbacks and its event bus from construction until a Connected state, a
 * message or a detach unregisters it. State, position and estimate are cached so that show() can
 * bind them to the current activity at any time.
 */
package unnamed

import android.app.Activity

open class QueuePositionPresenter(
    val queueManager: QueueManager,
    val activityProvider: ActivityProvider,
    val mode: QueueMode,
    val sizeX: Int,
    val sizeY: Int

) : QueuePositionContract, ActivityCallbacks, SessionCallbacks {
    private var view: QueuePositionView? = null

    private var state = ConnectionState.Ready
    private var position = -1
    private var estimatedWaitTime = -1
    private var activityRef = ActivityRef.empty<Activity>()

    init {
        // Registering before start() lets callbacks fired during start reach this presenter.
        register()
        state = ConnectionState.Initializing
        queueManager.start()
    }

    override fun updateEstimates(estimatedWaitTime: Int, position: Int) {
        // Both values are stored whatever the mode, so a later bind still shows them.
        this.estimatedWaitTime = estimatedWaitTime
        this.position = position
        if (mode == QueueMode.EstimatedWaitTime) {
            view?.updateEstimates(estimatedWaitTime, position)
        }
    }

    override fun onRefresh() {
        unregister()
    }

    fun register() {
        queueManager.addListener(this)
        queueManager.eventBus.register(this)
    }

    fun bindView(activity: Activity, state: ConnectionState) {
        // The view is made once, with the first activity seen, and is reused afterward.
        view ?: kotlin.run { view = QueuePositionView(activity, mode, sizeX, sizeY) }
        view?.bind(state, position, estimatedWaitTime)
    }

    open fun unregister() {
        queueManager.removeListener(this)
        queueManager.eventBus.unregister(this)
    }

    fun setActivity(activity: Activity) {
        activityRef = ActivityRef.of(activity)
    }

    override fun onActivityCreated(activity: Activity) {
    }

    override fun onDetach() {
        unregister()
    }

    override fun getState(): ConnectionState = state

    override fun show() {
        var activity: Activity? = null
        // A remembered activity wins over the provider's current one; with neither, nothing is
        // shown.
        activity = activityRef.get() ?: activityProvider.currentActivity()
        activity?.let { a ->
            bindView(a, getState())
            setActivity(a)
        }
    }

    override fun onPositionChanged(position: Int) {
        this.position = position
        if (mode == QueueMode.Position) {
            view?.updatePosition(position)
        }
    }

    override fun onStateChanged(state: ConnectionState) {
        this.state = state
        show()
        if (state == ConnectionState.Connected) {
            // Once connected, updates stop, because onRefresh unregisters the presenter.
            onRefresh()
        }
    }

    override fun onMessage(message: QueueMessage) {
        onRefresh()
        view?.handleMessage(message)
    }

    override fun onSessionEvent(event: SessionEvent) {
    }
}
