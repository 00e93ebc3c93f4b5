/*
 * Groups Rx subscriptions under string names so that each group is disposed together, either by
 * name or all at once on destroy. Every method is synchronized on the instance, so the map is
 * never changed by two threads at once.
 */
package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDisposableViewModel<V : ErrorView> : BasePresenter<V>(), ErrorView2 {

    private val lifecycleDisposables = mutableMapOf<String, CompositeDisposable>()

    @Synchronized
    override fun attachDisposable(disposable: Disposable, name: String) {
        lifecycle.log("attachToLifecycle $name")

        // With no attached view, the subscription is disposed at once instead of being kept.
        if (view == null) {
            disposable.dispose()
            return
        }

        lifecycleDisposables
            .getOrPut(name) { CompositeDisposable() }
            .add(disposable)
    }

    @Synchronized
    override fun detachFromLifecycle(name: String) {
        lifecycle.log("detachFromLifecycle $name")

        lifecycleDisposables
            .remove(name)?.dispose()
    }

    @Synchronized
    override fun destroy() {
        lifecycle.log("destroy")

        lifecycleDisposables.forEach { it.value.dispose() }
        lifecycleDisposables.clear()

        super.destroy()
    }
}
