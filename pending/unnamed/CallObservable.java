package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.CompositeException;

public final class CallObservable<T> extends Observable<HttpResponse<T>> {

    public final HttpCall<T> call;

    public CallObservable(HttpCall<T> originalCall) {
        this.call = originalCall;
    }

    @Override
    public void subscribeActual(RxObserver<? super HttpResponse<T>> observer) {
        // Each subscription runs its own clone, so disposing one subscriber does not cancel
        // another's request.
        HttpCall<T> call = this.call.clone();
        CallbackObserver<T> callback = new CallbackObserver<>(call, observer);
        observer.onSubscribe(callback);
        // If the observer disposed during onSubscribe, the request is never sent.
        if (!callback.isDisposed()) {
            call.enqueue(callback);
        }
    }

    public static final class CallbackObserver<T> implements Disposable, HttpCallback<T> {

        public final HttpCall<?> call;
        public final RxObserver<? super HttpResponse<T>> observer;
        public boolean terminated = false;
        public volatile boolean disposed;

        public CallbackObserver(HttpCall<?> call, RxObserver<? super HttpResponse<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(HttpCall<T> theCall, HttpResponse<T> response) {
            if (disposed) {
                return;
            }
            try {
                observer.onNext(response);
                if (!disposed) {
                    // Set before onComplete, so a throw from onComplete goes to RxJavaPlugins
                    // rather than back to an observer that already finished.
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }

                }
            }
        }

        @Override
        public void onFailure(HttpCall<T> theCall, Throwable t) {
            // A failure caused by the cancel in dispose is dropped, not reported.
            if (theCall.isCanceled()) {
                return;
            }
            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            // The flag is set first, so a response racing with the cancel is ignored in
            // onResponse.
            disposed = true;
            call.cancel();
        }
    }
}
