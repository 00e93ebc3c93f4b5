/*
 * Turns a Maybe source into a Completable. A success value goes through mapper to get a
 * CompletableSource, which is then subscribed, and its completion or error ends the result. One
 * FlatMapObserver plays both roles, observing the Maybe first and the inner Completable after, and
 * its single disposable slot holds whichever subscription is current. An empty Maybe completes the
 * downstream at once, because MaybeObserver and CompletableObserver share the same onComplete.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.internal.functions.ObjectHelper;

public final class CompletableFlatMap<T> extends Completable {

    public final MaybeSource<T> source;

    public final Function<? super T, ? extends CompletableSource> mapper;

    public CompletableFlatMap(MaybeSource<T> source, Function<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        FlatMapObserver<T> parent = new FlatMapObserver<>(observer, mapper);
        // Downstream gets the parent before the source is subscribed, so it can dispose even while
        // the source emits synchronously.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class FlatMapObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, CompletableObserver, Disposable
    {

        public final CompletableObserver downstream;

        public final Function<? super T, ? extends CompletableSource> mapper;

        public FlatMapObserver(CompletableObserver downstream,
                        Function<? super T, ? extends CompletableSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.set swaps in the newer disposable, the Maybe's first and the inner
            // Completable's after onSuccess; if already disposed, the incoming one is disposed
            // instead.
            DisposableHelper.set(this, d);
        }

        @Override
        public void onSuccess(T value) {
            CompletableSource cs;

            try {
                Object result = mapper.apply(value);
                // A null from mapper becomes an exception that is caught below and sent to
                // onError.
                ObjectHelper.requireNonNull(result, "The mapper returned a null CompletableSource");
                cs = (CompletableSource) result;
            } catch (Throwable ex) {
                // Fatal errors are rethrown; any other mapper failure reaches downstream as an
                // error.
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // Skips the inner subscription when downstream disposed during the mapper call.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {

            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
