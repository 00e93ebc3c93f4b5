package unnamed;

import io.reactivex.Emitter;

/**
 * Implementations push values and terminal events through the emitter, and subscribe may throw.
 */
public interface ObservableEmitterSource<T> {

    /**
     * Called for each subscriber with the emitter to signal values or terminal events to.
     *
     * @param e the emitter
     */
    void subscribe(Emitter<T> e) throws Exception;

}
