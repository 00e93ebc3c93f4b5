/*
 * Helpers that subscribe Rx sources on a background scheduler and deliver their results on the
 * Android main thread, plus one that registers a Disposable with an ErrorView2 under a tag.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.Maybe
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Scheduler

fun Completable.applySchedulers(): Completable {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Maybe<T>.applySchedulers(): Maybe<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/**
 * The caller picks the subscription scheduler, and delivery still goes to the main thread.
 */
fun <T> Observable<T>.applySchedulers(
    scheduler: Scheduler
): Observable<T> {
    return this.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.applySchedulers(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun Disposable.attachToLifecycle(
    handler: ErrorView2,
    tag: String = "DEFAULT",
): Disposable {
    // Only a non-default tag first removes an earlier entry under the same tag.
    if (tag != "DEFAULT") handler.detachFromLifecycle(tag)
    // Returns the same Disposable, so the call can be chained after subscribe.
    handler.attachDisposable(this, tag)
    return this
}
