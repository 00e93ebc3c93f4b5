package unnamed

import io.reactivex.disposables.Disposable

/**
 * Keeps [disposable] for as long as [handler] lives (Disposable.attachToLifecycle with the
 * subscription passed first).
 */
fun attachToLifecycle(disposable: Disposable, handler: ErrorView2, tag: String = "DEFAULT"): Disposable =
    disposable.attachToLifecycle(handler, tag)
