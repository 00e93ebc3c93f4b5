/*
 * Wraps a Retrofit Call as an RxJava Observable that emits one Response and then completes. Each
 * subscription clones the call and hands the observer a CallbackObserver as its Disposable. The
 * clone is enqueued only if the observer did not dispose during onSubscribe, and disposing cancels
 * it. The callback then delivers onNext and onComplete, or onError, and routes any error that can
 * no longer reach the observer to RxJavaPlugins.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.CompositeException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallObservable<T> extends Observable<Response<T>> {

    public final Call<T> call;

    public CallObservable(Call<T> originalCall) {
        this.call = originalCall;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // Cloning lets the same CallObservable be subscribed more than once, because a Retrofit
        // Call can be executed only once.
        Call<T> call = this.call.clone();
        CallbackObserver<T> callback = new CallbackObserver<>(call, observer);
        observer.onSubscribe(callback);
        if (!callback.isDisposed()) {
            call.enqueue(callback);
        }
    }

    public static final class CallbackObserver<T> implements Disposable, Callback<T> {

        public final Call<?> call;
        public final Observer<? super Response<T>> observer;
        /**
         * Set just before onComplete, so an exception thrown from onComplete goes to RxJavaPlugins
         * instead of a second terminal onError.
         */
        public boolean terminated = false;
        public volatile boolean disposed;

        public CallbackObserver(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(Call<T> theCall, Response<T> response) {
            if (disposed) {
                return;
            }
            try {
                observer.onNext(response);
                if (!disposed) {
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
        public void onFailure(Call<T> theCall, Throwable t) {
            // A failure caused by dispose cancelling the call is dropped, because the observer has
            // already let go.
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
            disposed = true;
            call.cancel();
        }
    }
}
