/*
 * Callback-based promise holding a value, an error and completed and cancelled flags, with
 * concurrent listener sets for success, error, completion and cancellation. Setting a value
 * notifies success listeners but leaves the promise open, so several values can arrive before
 * complete, setError or cancel closes it. Each closing call notifies its own listeners and then
 * clears listener sets. A listener added after its matching outcome is called at once, and one
 * added after a different outcome is dropped. map and flatMap build derived promises that listen
 * to this one, and forwardTo copies outcomes into another Resolvable.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Promise<T> implements Listenable<T>, Resolvable<T> {

    /**
     * Every set is backed by a ConcurrentHashMap. Firing can therefore iterate while listeners add
     * or remove themselves, and a listener added twice is held once.
     */
    public Set<SuccessListener<? super T>> successListeners;

    public Set<ErrorListener> errorListeners;

    public Set<CompleteListener> completeListeners;

    public Set<CancelListener> cancelListeners;

    /**
     * completed, cancelled and a non-null error are the three closed states that isOpen checks.
     */
    public boolean completed;

    public boolean cancelled;

    /**
     * Latest value set. It stays null until a non-null value arrives, because setValue ignores
     * null.
     */
    public T value;

    /**
     * Non-null once setError has run with a non-null throwable. isFailed reads only this field.
     */
    public Throwable error;

    public Promise() {
        this.successListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.errorListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.completeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.cancelListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    public static <T> Promise<T> create() {
        return new Promise<>();
    }

    /**
     * Returns an already failed promise, so any error listener added later is notified of the
     * error immediately.
     */
    public static <T> Promise<T> error(Throwable error) {
        return Promise.<T>create().setError(error);
    }

    /**
     * Closed with no value. A success listener added later is neither called nor kept, because
     * value is null and completed is true.
     */
    public static <T> Promise<T> completed() {
        Promise<T> promise = Promise.create();
        promise.complete();
        return promise;
    }

    /**
     * The value is set before complete, so the closed promise still holds it. A late success
     * listener is then called once with it and not stored.
     */
    public static <T> Promise<T> success(T value) {
        return Promise.<T>create().setValue(value).complete();
    }

    /**
     * These Resolvable methods delegate to setValue, complete and setError. forwardTo and
     * FlatMapPromise feed results into a promise through them.
     */
    @Override
    public Resolvable<T> setResult(T value) {
        return setValue(value);
    }

    @Override
    public Resolvable<T> markComplete() {
        return complete();
    }

    @Override
    public Resolvable<T> fail(Throwable error) {
        return setError(error);
    }

    @Override
    public void cancel() {
        // Cancelling a closed promise does nothing. Repeated cancel calls are harmless, and cancel
        // cannot override an earlier completion or error.
        if (!isOpen()) {
            return;
        }
        cancelled = true;
        for (CancelListener listener : cancelListeners) {
            listener.onCancel(this);
        }
        // The success, error and cancel sets are cleared after notifying. Later add calls are
        // turned away by the cancelled flag.
        this.successListeners.clear();
        this.errorListeners.clear();
        this.cancelListeners.clear();
    }

    /**
     * The returned MapPromise registers on this promise in its constructor, so it also receives
     * outcomes reached before map was called.
     */
    @Override
    public <S> Promise<S> map(final ThrowingFunction<? super T, ? extends S> mapper) {
        return new MapPromise<>(this, mapper);
    }

    /**
     * FlatMapPromise listens here only for success and error. Completion of this promise does not
     * complete it; its end state comes from the inner listenable it forwards.
     */
    @Override
    public <S> Promise<S> flatMap(final ThrowingFunction<? super T, ? extends Listenable<? extends S>> mapper) {
        return new FlatMapPromise<>(this, mapper);
    }

    public Promise<T> setValue(T value) {
        // Null values are ignored, and the promise stays open after a value. For example,
        // setValue(a) then setValue(b) calls each success listener with a and then with b, leaving
        // value as b.
        if (isOpen() && value != null) {
            this.value = value;
            for (SuccessListener<? super T> listener : successListeners) {
                listener.onSuccess(this, value);
            }
        }
        return this;
    }

    public Promise<T> setError(Throwable error) {
        if (!isOpen()) {
            return this;
        }
        // The error is stored before notifying, so isFailed is already true inside listeners. A
        // nested setError or complete from a listener returns early. All four sets are cleared
        // afterwards.
        this.error = error;
        for (ErrorListener listener : errorListeners) {
            listener.onError(this, error);
        }
        this.successListeners.clear();
        this.errorListeners.clear();
        this.completeListeners.clear();
        this.cancelListeners.clear();
        return this;
    }

    public Promise<T> complete() {
        if (!isOpen()) {
            return this;
        }
        // completed is set before notifying, so a listener that calls complete or setError again
        // sees a closed promise and nothing happens.
        this.completed = true;
        for (CompleteListener listener : completeListeners) {
            listener.onComplete(this);
        }
        this.successListeners.clear();
        this.errorListeners.clear();
        this.completeListeners.clear();
        this.cancelListeners.clear();
        return this;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isFailed() {
        return error != null;
    }

    @Override
    public Listenable<T> addCompleteListener(CompleteListener listener) {
        // No more listeners to add ...
        if (cancelled || error != null) {
            return this;
        }
        // A complete listener is either called now or stored, never both, so it fires once.
        if (completed) {
            // Already completed, notify the listener immediately.
            listener.onComplete(this);
        } else {
            this.completeListeners.add(listener);
        }
        return this;
    }

    @Override
    public Listenable<T> addCancelListener(final CancelListener listener) {
        // No more listeners to add ...
        if (completed || error != null) {
            return this;
        }
        if (cancelled) {
            // Already cancelled, notify the listener immediately.
            listener.onCancel(this);
        } else {
            this.cancelListeners.add(listener);
        }
        return this;
    }

    @Override
    public Listenable<T> addErrorListener(final ErrorListener listener) {
        // No more listeners to add ...
        if (cancelled || completed) {
            return this;
        }
        if (error != null) {
            // Already failed, notify the listener immediately.
            listener.onError(this, error);
        } else {
            this.errorListeners.add(listener);
        }
        return this;
    }

    @Override
    public Listenable<T> addSuccessListener(final SuccessListener<? super T> listener) {
        // No more listeners to add ...
        if (cancelled || error != null) {
            return this;
        }
        if (value != null) {
            // Already has result and the listener will be called immediately.
            listener.onSuccess(this, value);
        }
        // Unlike the other add methods, a success listener that was just called with the current
        // value is still stored while the promise is open. It therefore also receives later
        // values. For example, after setValue(a), a new listener is called with a now and with b
        // on setValue(b).
        if (!completed) {
            this.successListeners.add(listener);
        }
        return this;
    }

    @Override
    public <S extends SuccessListener<? super T> & ErrorListener & CompleteListener> Listenable<T> addListener(final S listener) {
        // On a promise that has a value and is completed, this order yields onSuccess then
        // onComplete. onError is skipped because completed blocks it.
        addSuccessListener(listener);
        addErrorListener(listener);
        addCompleteListener(listener);
        return this;
    }

    @Override
    public <S extends SuccessListener<? super T> & ErrorListener & CompleteListener> Listenable<T> removeListener(final S listener) {
        // No cancel listener is removed, because addListener never registers one.
        removeSuccessListener(listener);
        removeErrorListener(listener);
        removeCompleteListener(listener);
        return this;
    }

    public Listenable<T> removeSuccessListener(final SuccessListener<? super T> listener) {
        this.successListeners.remove(listener);
        return this;
    }

    public Listenable<T> removeErrorListener(final ErrorListener listener) {
        this.errorListeners.remove(listener);
        return this;
    }

    public Listenable<T> removeCompleteListener(final CompleteListener listener) {
        this.completeListeners.remove(listener);
        return this;
    }

    /**
     * Open means none of the three closed states has been reached. setValue, setError, complete
     * and cancel all check this first.
     */
    public boolean isOpen() {
        return !isCancelled() && !isCompleted() && !isFailed();
    }

    @Override
    public Listenable<T> forwardTo(final Resolvable<? super T> resolvable) {
        // Forwarding to itself would loop.
        if (resolvable == this) {
            return this;
        }
        // A local class is used because addListener needs a single object that is a success, error
        // and complete listener. Cancellation of this promise is not forwarded.
        class ForwardingListener implements SuccessListener<T>, ErrorListener, CompleteListener {
            @Override
            public void onComplete(final Listenable<?> promise) {
                resolvable.markComplete();
            }

            @Override
            public void onError(final Listenable<?> promise, final Throwable error) {
                resolvable.fail(error);
            }

            @Override
            public void onSuccess(Listenable<?> promise, T value) {
                resolvable.setResult(value);
            }
        }
        // It registers like any listener, so a source that already has a value, is completed or
        // has failed forwards that outcome immediately.
        addListener(new ForwardingListener());
        return this;
    }

    /**
     * Derived promise that maps each source value through mapper and mirrors the source's error
     * and completion. Cancelling it also cancels the source.
     */
    public static class MapPromise<T, S> extends Promise<S> implements SuccessListener<T>, ErrorListener, CompleteListener {

        public final ThrowingFunction<? super T, ? extends S> mapper;

        public final Promise<T> source;

        public MapPromise(final Promise<T> source, final ThrowingFunction<? super T, ? extends S> mapper) {
            this.source = source;
            this.mapper = mapper;
            // mapper and source are assigned before registering, because a source that already
            // holds a value calls onSuccess right here, and onSuccess needs mapper.
            source.addListener(this);
        }

        @Override
        public Resolvable<S> markComplete() { return super.complete();}

        @Override
        public void cancel() {
            // This promise is cancelled first, then the source. A source that is already closed
            // ignores the cancel.
            super.cancel();
            source.cancel();
        }

        @Override
        public void onComplete(final Listenable<?> promise) { complete(); }

        @Override
        public Resolvable<S> fail(final Throwable error) { return super.setError(error); }

        @Override
        public void onError(final Listenable<?> promise, final Throwable error) { setError(error); }

        @Override
        public void onSuccess(Listenable<?> promise, T value) {
            // If mapper throws, the throwable closes this promise as failed and setValue is
            // skipped. A null result is ignored by setValue, and the promise stays open.
            S result;
            try {
                result = mapper.apply(value);
            } catch (Throwable t) {
                setError(t);
                return;
            }
            setValue(result);
        }

        @Override
        public Resolvable setResult(final S value) { return super.setValue(value); }

    }

    /**
     * Derived promise that maps each source value to a Listenable and resolves itself from that
     * inner listenable. Errors from the source or from mapper close it as failed.
     */
    public static class FlatMapPromise<T, S> extends Promise<S> implements SuccessListener<T>, ErrorListener {

        public final ThrowingFunction<? super T, ? extends Listenable<? extends S>> mapper;

        public final Promise<T> source;

        /**
         * Listenable produced by mapper for the most recent source value. It is null until the
         * first success, and cancel uses it.
         */
        public Listenable<? extends S> inner;

        public FlatMapPromise(final Promise<T> source, final ThrowingFunction<? super T, ? extends Listenable<? extends S>> mapper) {
            this.source = source;
            this.mapper = mapper;
            source.addErrorListener(this);
            source.addSuccessListener(this);
        }

        @Override
        public Resolvable<S> markComplete() {
            return super.complete();
        }

        @Override
        public void cancel() {
            // Cancellation runs in this order: this promise, then the source, then the current
            // inner listenable if mapper has produced one.
            super.cancel();
            source.cancel();
            if (inner != null) {
                inner.cancel();
            }
        }

        @Override
        public Resolvable<S> fail(final Throwable error) {
            return super.setError(error);
        }

        @Override
        public void onError(final Listenable<?> promise, final Throwable error) {
            setError(error);
        }

        @Override
        public void onSuccess(final Listenable<?> promise, final T value) {
            try {
                // Each source value replaces inner with a new mapped listenable. A mapper that
                // throws closes this promise with the thrown error.
                inner = mapper.apply(value);
            } catch (Throwable t) {
                setError(t);
                return;
            }
            // The inner listenable resolves this promise through the setResult, markComplete and
            // fail overrides, including outcomes it already reached.
            inner.forwardTo(this);
        }

        @Override
        public Resolvable setResult(final S value) {
            return super.setValue(value);
        }

    }

}
