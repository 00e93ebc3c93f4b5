package unnamed

import io.reactivex.disposables.Disposable

/**
 * Keeps subscriptions for as long as its owner lives, in groups by name. A group can be disposed
 * early by its name.
 */
interface ErrorView2 {

    fun attachDisposable(disposable: Disposable, name: String = "DEFAULT")

    fun detachFromLifecycle(name: String)
}
