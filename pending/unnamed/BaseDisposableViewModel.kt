package unnamed

abstract class BaseDisposableViewModel<V : ErrorView> : BasePresenter<V>(), ErrorView2 {

    private val lifecycleDisposables = mutableMapOf<String, c13>()

    @Synchronized
    override fun attachToLifecycle2(disposable: d13, name: String) {
        lifecycle.b("attachToLifecycle $name")

        // With no view attached, the disposable is disposed at once so nothing outlives the
        // screen.
        if (view == null) {
            disposable.dispose()
            return
        }

        // Disposables sharing a name form one group that detaching that name disposes together.
        lifecycleDisposables
            .getOrPut(name) { c13() }
            .b(disposable)
    }

    @Synchronized
    override fun detachFromLifecycle(name: String) {
        lifecycle.b("detachFromLifecycle $name")

        lifecycleDisposables
            .remove(name)?.dispose()
    }

    @Synchronized
    override fun destroy() {
        lifecycle.b("destroy")

        // Groups are disposed before the parent tears down.
        lifecycleDisposables.forEach { it.value.dispose() }
        lifecycleDisposables.clear()

        super.destroy()
    }
}
