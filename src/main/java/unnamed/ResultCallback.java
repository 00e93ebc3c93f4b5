/*
 * Callback for an RxJava-style result: subscription, success value, error and completion.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ResultCallback<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T result);

    void onError(Throwable e);

    void onComplete();
}
