/*
 * Maybe that holds off subscribing to a source until a Completable trigger finishes. Subscribing
 * hands a DelayedSingleObserver to the trigger, and the observer forwards itself downstream as the
 * Disposable. An error from the trigger goes straight downstream. On completion the observer
 * subscribes the upstream source with an ObservableSourceObserver built from itself and the
 * downstream. The observer extends AtomicReference<Disposable>, so dispose and isDisposed act on
 * whichever disposable is stored in it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;

public final class DelayedSingleObservable<T> extends Maybe<T> {

    public final ObservableSource2<T> source;

    public final CompletableSource scheduler;

    public DelayedSingleObservable(ObservableSource2<T> source, CompletableSource scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        scheduler.subscribe(new DelayedSingleObserver<>(observer, source));
    }

    public static final class DelayedSingleObserver<T> extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final ObservableSource2<T> upstream;

        public DelayedSingleObserver(MaybeObserver<? super T> downstream, ObservableSource2<T> upstream) {
            this.downstream = downstream;
            this.upstream = upstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce stores the trigger's disposable only if none is held yet. A second
            // disposable is disposed and refused, so downstream gets onSubscribe at most once.
            if (DisposableHelper.setOnce(this, disposable)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The source is subscribed only here, after the trigger completes. If the trigger
            // fails instead, the source is never subscribed.
            upstream.subscribe(new ObservableSourceObserver<>(this, downstream));
        }

        /**
         * Returns true if this resource has been disposed.
         *
         * @return {@code true} if resource has been disposed, {@code false} otherwise
         */
        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        /**
         * Dispose the resource, the operation should be idempotent.
         */
        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }
    }
}
