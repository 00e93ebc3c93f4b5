package unnamed

import kotlinx.coroutines.channels.trySendBlocking
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.sendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

fun <T : Any> ObservableSource<T>.asFlow(): Flow<T> = channelFlow {
    val disposableRef = AtomicReference<Disposable>()
    val observer = object : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            // Only the first Disposable is kept. Any later one is disposed immediately.
            if (!disposableRef.compareAndSet(null, d)) {
                d.dispose()
            }
        }

        override fun onNext(t: T) {
            try {
                // trySendBlocking holds the Rx thread until the channel takes the item. Failures,
                // such as a closed channel, are swallowed, so those items are dropped silently.
                trySendBlocking(t)
            } catch (_: Throwable) {
            }
        }

        override fun onError(e: Throwable) {
            // The flow then fails with e.
            close(e)
        }

        override fun onComplete() {
            close()
        }
    }
    this@asFlow.subscribe(observer)
    awaitClose {
        // A disposed marker makes any later onSubscribe dispose its subscription at once
        disposableRef.getAndSet(Disposables.disposed())?.dispose()
    }
}

fun <T : Any> Flow<T>.asObservable(context: CoroutineContext = EmptyCoroutineContext): Observable<T> {
    val source = FlowSource(this, context)
    return Observable.create(source)
}
