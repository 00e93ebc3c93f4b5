package unnamed;

import org.reactivestreams.Subscription;

/**
 * Receives stream notifications: a subscription, any number of values,
 * and then either completion or an error.
 *
 * @param <T> the value type
 */
public interface StreamSubscriber<T> {

    /**
     * Called when the subscription is established.
     *
     * @param subscription subscription
     */
    void onSubscribe(Subscription subscription);


    /**
     * Called for each received value.
     *
     * @param data received data
     */
    void onNext(T data);

    /**
     * Terminates the stream with an error.
     *
     * @param throwable is a cause
     */
    void onError(Throwable throwable);


    /**
     * Called when the stream has ended.
     */
    void onComplete();
}
