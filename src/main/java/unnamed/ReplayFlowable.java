/*
 * Replays the events of one upstream ObservableSource to any number of observers, and subscribes
 * to the upstream only when connect is called. One ReplaySubscriber, held in the shared current
 * reference, writes every event into its Buffer and then drains that buffer to each registered
 * InnerSubscription. Each InnerSubscription keeps its own read position, so a late observer starts
 * from the oldest event still buffered. Buffers are unbounded lists or size-bound linked lists,
 * made by a BufferSupplier whenever a new ReplaySubscriber is needed, and resetIf clears current
 * so that the next connect or subscribe starts a fresh buffer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.internal.disposables.ResettableConnectable;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.internal.util.ExceptionHelper;

public final class ReplayFlowable extends ConnectableObservable implements ResettableConnectable {

    /**
     * Each call yields a new unbounded buffer with an initial capacity of 16.
     */
    public static final BufferSupplier DEFAULT_UNBOUNDED_FACTORY = new UnboundedBufferSupplier();

    public final ObservableSource upstream;

    /**
     * Holds the active ReplaySubscriber or null, and is shared with ReplayPublisher so that
     * connect and subscribe agree on one instance.
     */
    public final AtomicReference current;

    public final BufferSupplier bufferFactory;

    /**
     * subscribeActual routes every observer here, which attaches it to the current
     * ReplaySubscriber.
     */
    public final ObservableSource replayPublisher;


    /**
     * Singly linked node; the reference it extends points to the next node and is null at the
     * tail.
     */
    public static final class Node extends AtomicReference<Node>
{

        public final Object value;

        public Node(Object value) {
            this.value = value;
        }
    }

    // Linked-list buffer whose head node is a sentinel; subscribers replay from the node after it.
    public abstract static class AbstractReplayBuffer<T> extends AtomicReference<Node>
    implements Buffer<T>
{


        /**
         * Written only by appendNode on the producer side; readers walk from the head instead.
         */
        public Node tail;

        /**
         * Number of nodes after the head, raised by appendNode and lowered by removeFirst;
         * truncate compares it with the limit.
         */
        public int size;

        /**
         * Starts with one null-valued sentinel as both head and tail, so replay always has a node
         * to start from.
         */
        public AbstractReplayBuffer() {
            Node n = new Node(null);
            tail = n;
            set(n);
        }

        @SuppressWarnings("unchecked")
        public Object enterTransform(Object value) {
            return value;
        }

        @SuppressWarnings("unchecked")
        public Object leaveTransform(Object value) {
            return value;
        }

        /**
         * Appends a node holding the item itself, then calls truncate so a bounded subclass can
         * drop its oldest node.
         */
        @Override
        public final void next(T value) {
            NotificationLite.next(value);
            enterTransform(value);
            Node n = new Node(value);
            appendNode(n);
            truncate();
        }

        /**
         * tail and size are plain fields, so appends must not run concurrently.
         */
        public final void appendNode(Node node) {
            tail.set(node);
            tail = node;
            size++;
        }

        /**
         * Terminal events are followed by truncateFinal instead of truncate, so no size check
         * runs; a buffer bounded at n can end with n items plus the terminal node.
         */
        @Override
        public final void error(Throwable ex) {
            Object o = NotificationLite.error(ex);
            enterTransform(o);
            Node n = new Node(o);
            appendNode(n);
            truncateFinal();
        }

        @Override
        public final void complete() {
            Object o = NotificationLite.complete();
            enterTransform(o);
            Node n = new Node(o);
            appendNode(n);
            truncateFinal();
        }

        public abstract void truncate();

        public void truncateFinal() {
            trimHead();
        }

        /**
         * If the head still carries an item, as it does after removeFirst, it is replaced by a
         * fresh null sentinel pointing at the same successor, so the item is no longer referenced;
         * replay never emits the head's own value, so the output is unchanged.
         */
        public final void trimHead() {
            Node h = get();
            if (h.value != null) {
                Node n = new Node(null);
                n.lazySet(h.get());
                set(n);
            }
        }

        /**
         * Drops the oldest item by making its node the new head; for example S→A→B→C with size 3
         * becomes head A, size 2, and replay then emits B and C. At least one node must follow the
         * head.
         */
        public final void removeFirst() {
            Node prev = get();
            Node next = prev.get();
            size--;
            setHead(next);
        }

        public final void setHead(Node node) {
            set(node);
        }

        public Node getHead() {
            return get();
        }

        /**
         * The InnerSubscription counter serializes drains: only the call that raises it from 0
         * proceeds, and other calls just raise it.
         */
        @Override
        public final void replay(InnerSubscription<T> output) {
            if (output.getAndIncrement() != 0) {
                return;
            }

            // missed counts the requests this drain has absorbed; if another call raises the
            // counter to 2 mid-drain, addAndGet(-1) leaves 1 and the loop runs again to pick up
            // new nodes.
            int missed = 1;
            final Observer<? super T> child = output.child;

            for (;;) {

                @SuppressWarnings("unchecked")
                Node index = (Node)output.getIndex();
                // On a first drain, reading starts at the current head, so items trimmed earlier
                // are never seen.
                if (index == null) {
                    index = getHead();
                    output.index = index;
                }

                for (;;) {
                    if (output.isDisposed()) {
                        // Clearing index on disposal drops the reference into the list so old
                        // nodes can be collected.
                        output.index = null;
                        return;
                    }

                    Node next = index.get();
                    if (next == null) {
                        break;
                    }
                    Object o = next.value;
                    leaveTransform(o);

                    // accept returns true after delivering an error or completion, which ends this
                    // observer's replay.
                    if (NotificationLite.accept(o, child)) {
                        output.index = null;
                        return;
                    }

                    index = next;
                }

                // Saves the last delivered node so the next drain resumes right after it.
                output.index = index;
                missed = output.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }

    /**
     * Keeps every event in an ArrayList; an observer's position is an Integer index into it.
     */
    public static final class UnboundedReplayBuffer<T>
    extends ArrayList<Object> implements Buffer<T> {

        /**
         * Written after each add; replay reads it first and touches only indices below it, so it
         * never reads a slot whose add is not yet visible.
         */
        public volatile int size;

        public UnboundedReplayBuffer(int capacityHint) {
            super(capacityHint);
        }

        @Override
        public void next(T value) {
            NotificationLite.next(value);
            add(value);
            size++;
        }

        @Override
        public void error(Throwable ex) {
            add(NotificationLite.error(ex));
            size++;
        }

        @Override
        public void complete() {
            add(NotificationLite.complete());
            size++;
        }


        @Override
        public void replay(InnerSubscription<T> output) {
            if (output.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final Observer<? super T> child = output.child;

            for (;;) {

                if (output.isDisposed()) {
                    return;
                }

                // This size snapshot bounds the pass; anything added meanwhile is picked up on a
                // later turn through missed.
                int s = size;

                @SuppressWarnings("unchecked")
                Integer indexObj = (Integer)output.getIndex();

                // With no stored index the observer starts at 0 and sees the whole history.
                int index = indexObj != null ? indexObj.intValue() : 0;

                while (index < s) {

                    // Stops on a terminal notification, or on disposal found right after an
                    // emission.
                    if (NotificationLite.accept(get(index), child) || output.isDisposed()) {
                        return;
                    }

                    index++;
                }

                output.index = index;
                missed = output.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }

        }
    }

    /**
     * Keeps at most maxSize items; with maxSize 2 and items A, B, C, adding C raises size to 3 and
     * truncate removes A, leaving B and C.
     */
    public static final class SizeBoundReplayBuffer<T> extends AbstractReplayBuffer<T> {

        public final int maxSize;

        public SizeBoundReplayBuffer(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override

        public void truncate() {
            // Runs after every single append, so removing one node is enough to bring size back to
            // maxSize.
            if (size > maxSize) {
                removeFirst();
            }
        }

    }
    /**
     * Integer.MAX_VALUE means no limit and selects the list-backed buffer; any other size selects
     * the size-bound linked buffer.
     */
    public static <T> ConnectableObservable<T> replayWithSize(
            ObservableSource<T> source,
            int size) {

        if (size == Integer.MAX_VALUE) {
            return createUnbounded(source);
        }

        return create(source, new SizeBoundBufferSupplier<T>(size));
    }

    public static final class SizeBoundBufferSupplier<T> implements BufferSupplier<T> {

        public final int size;
        public SizeBoundBufferSupplier(int size) {
            this.size = size;
        }

        @Override
        public Buffer<T> call() {
            return new SizeBoundReplayBuffer<T>(size);
        }
    }

    public static final class UnboundedBufferSupplier implements BufferSupplier<Object> {

        @Override
        public Buffer<Object> call() {
            return new UnboundedReplayBuffer<Object>(16);
        }
    }
    /**
     * The same current reference goes to both the ReplayPublisher and the ReplayFlowable, and the
     * result then passes through the RxJavaPlugins assembly hook.
     */
    public static <T> ConnectableObservable<T> create(ObservableSource<T> source,
            final BufferSupplier<T> bufferFactory) {
        AtomicReference<ReplaySubscriber<T>> curr = new AtomicReference<ReplaySubscriber<T>>();
        ObservableSource<T> publisher = new ReplayPublisher<T>(curr, bufferFactory);
        return RxJavaPlugins.onAssembly(new ReplayFlowable(publisher, source, curr, bufferFactory));
    }

    public static <T> ConnectableObservable<T> createUnbounded(ObservableSource<? extends T> source) {
        return create(source, DEFAULT_UNBOUNDED_FACTORY);
    }

    public ReplayFlowable(ObservableSource replayPublisher, ObservableSource source,
            AtomicReference current,
            BufferSupplier bufferFactory) {
        this.replayPublisher = replayPublisher;
        this.upstream = source;
        this.current = current;
        this.bufferFactory = bufferFactory;
    }

    @Override
    public void subscribeActual(Observer observer) {
        replayPublisher.subscribe(observer);
    }

    /**
     * Reuses the current ReplaySubscriber unless it is missing or disposed; in that case a new one
     * with a fresh buffer is installed by CAS, and a lost race loops to pick up the winner's
     * instance.
     */
    @Override
    public void connect(Consumer connection) {
        ReplaySubscriber ps;
        for (;;) {
            ps = (ReplaySubscriber) current.get();
            if (ps == null || ps.isDisposed()) {
                Buffer buf = bufferFactory.call();
                ReplaySubscriber u = new ReplaySubscriber(buf);

                if (!current.compareAndSet(ps, u)) {
                    continue;
                }

                ps = u;
            }

            // Only the caller that flips the flag subscribes to the upstream.
            boolean doConnect = !ps.connected.get() && ps.connected.compareAndSet(false, true);
            try {
                // The consumer receives the subscriber before the upstream is subscribed, so it
                // holds the disposable even if the upstream emits synchronously.
                connection.accept(ps);
            } catch (Throwable ex) {
                if (doConnect) {
                    // Resetting the flag lets a later connect try again after the consumer threw.
                    ps.connected.compareAndSet(true, false);
                }
                Exceptions.throwIfFatal(ex);
                throw ExceptionHelper.wrapOrThrow(ex);
            }
            if (doConnect) {
                upstream.subscribe(ps);
            }
            break;
        }
    }

    /**
     * Clears current only while it still holds this subscriber, so a newer one installed meanwhile
     * is kept.
     */
    @Override
    public void resetIf(Disposable connection) {
        current.compareAndSet((ReplaySubscriber) connection, null);
    }

    public static final class ReplayPublisher<T> implements ObservableSource<T> {

        public final AtomicReference<ReplaySubscriber<T>> curr;
        public final BufferSupplier<T> bufferFactory;

        public ReplayPublisher(AtomicReference<ReplaySubscriber<T>> curr, BufferSupplier<T> bufferFactory) {
            this.curr = curr;
            this.bufferFactory = bufferFactory;
        }

        /**
         * Unlike connect, this path creates a subscriber only when none exists and reuses any
         * existing one.
         */
        @Override
        public void subscribe(Observer<? super T> child) {
            ReplaySubscriber<T> r;

            // Lazily create the shared subscriber when none exists yet.
            for (;;) {
                r = curr.get();
                if (r == null) {
                    Buffer<T> buf = bufferFactory.call();
                    ReplaySubscriber<T> u = new ReplaySubscriber<T>(buf);

                    if (!curr.compareAndSet(r, u)) {
                        continue;
                    }
                    r = u;
                }
                break;
            }

            InnerSubscription<T> inner = new InnerSubscription<T>(r, child);
            // onSubscribe runs before add so the observer can dispose at once; the check below
            // then removes it again and skips replay.
            child.onSubscribe(inner);
            // If the subscriber already terminated, add refuses the observer, but the replay below
            // still delivers the buffered events and the terminal notification.
            r.add(inner);
            if (inner.isDisposed()) {
                r.remove(inner);
                return;
            }

            r.buffer.replay(inner);
        }

    }

    /**
     * The AtomicInteger value is the drain counter used by the buffers' replay, and index is the
     * buffer-specific read position, a Node or an Integer.
     */
    public static final class InnerSubscription<T> extends AtomicInteger implements Disposable {

        public final Observer<? super T> child;
        public final ReplaySubscriber<T> parent;
        public Object index;

        public InnerSubscription(ReplaySubscriber<T> parent, Observer<? super T> child) {
            this.parent = parent;
            this.child = child;
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }
        /**
         * Volatile so that a dispose on one thread is seen by a drain running on another.
         */
        public volatile boolean cancelled;

        /**
         * The cancelled check makes repeated calls no-ops; clearing index releases the buffer
         * position.
         */
        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;

                parent.remove(this);

                index = null;

            }
        }
        @SuppressWarnings("unchecked")
        public <U> U getIndex() {
            return (U)index;
        }

    }

    public interface Buffer<T> {

        void next(T t);

        void error(Throwable e);

        void complete();

        void replay(InnerSubscription<T> output);
    }

    /**
     * Single upstream observer for one connection; the reference it extends holds the upstream
     * disposable.
     */
    public static final class ReplaySubscriber<T>
    extends AtomicReference<Disposable>
    implements Observer<T>, Disposable {

        /**
         * Copy-on-write array replaced as a whole by CAS, so replay can iterate a snapshot without
         * locking.
         */
        public final AtomicReference<InnerSubscription<T>[]> subscribers;

        public final Buffer<T> buffer;

        /**
         * EMPTY and TERMINATED are separate zero-length arrays compared by identity: EMPTY means
         * no observers yet, and TERMINATED means no more are accepted.
         */
        public static final InnerSubscription[] EMPTY = new InnerSubscription[0];
        public static final InnerSubscription[] TERMINATED = new InnerSubscription[0];

        /**
         * Set by the first terminal event; later events are ignored, and a second error goes to
         * RxJavaPlugins.onError.
         */
        public boolean done;

        /**
         * Marks whether the upstream was subscribed for this instance; connect flips it once.
         */
        public final AtomicBoolean connected;

        @SuppressWarnings("unchecked")
        public ReplaySubscriber(Buffer<T> buffer) {
            this.buffer = buffer;
            this.subscribers = new AtomicReference<InnerSubscription<T>[]>(EMPTY);
            this.connected = new AtomicBoolean();
        }

        @Override
        public boolean isDisposed() {
            return subscribers.get() == TERMINATED;
        }

        @Override
        public void dispose() {
            subscribers.set(TERMINATED);
            DisposableHelper.dispose(this);
        }

        @SuppressWarnings("unchecked")
        public boolean add(InnerSubscription<T> producer) {
            for (;;) {
                InnerSubscription<T>[] c = subscribers.get();

                if (c == TERMINATED) {
                    return false;
                }

                int len = c.length;

                InnerSubscription<T>[] u = new InnerSubscription[len + 1];
                System.arraycopy(c, 0, u, 0, len);
                u[len] = producer;

                if (subscribers.compareAndSet(c, u)) {
                    return true;
                }
            }
        }

        @SuppressWarnings("unchecked")
        public void remove(InnerSubscription<T> producer) {
            for (;;) {
                InnerSubscription<T>[] c = subscribers.get();
                int len = c.length;
                if (len == 0) {
                    return;
                }

                int j = -1;

                for (int i = 0; i < len; i++) {
                    if (c[i].equals(producer)) {
                        j = i;
                        break;
                    }
                }

                if (j < 0) {
                    return;
                }

                InnerSubscription<T>[] u;
                if (len == 1) {
                    u = EMPTY;
                } else {
                    u = new InnerSubscription[len - 1];

                    // Removing index 1 from [a, b, c] copies a, then copies c into slot 1, giving
                    // [a, c].
                    System.arraycopy(c, 0, u, 0, j);
                    System.arraycopy(c, j + 1, u, j, len - j - 1);
                }

                if (subscribers.compareAndSet(c, u)) {
                    return;
                }
            }
        }

        @Override
        public void onSubscribe(Disposable s) {
            // Only the first upstream disposable is accepted, and observers already added get a
            // drain.
            if (DisposableHelper.setOnce(this, s)) {
                replay();
            }
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                Buffer<T> b = buffer;
                b.next(t);

                // Each item is buffered first and then drained to a snapshot of the current
                // observers.
                replay();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!done) {
                done = true;
                Buffer<T> b = buffer;
                b.error(e);

                replayFinal();
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                Buffer<T> b = buffer;
                b.complete();

                replayFinal();
            }
        }

        public void replay() {
            for (InnerSubscription<T> rs : subscribers.get()) {
                buffer.replay(rs);
            }
        }

        public void replayFinal() {

            // getAndSet makes this the last snapshot: later add calls fail, and each observer
            // present now gets a final drain that ends at the terminal node.
            for (InnerSubscription<T> rs : subscribers.getAndSet(TERMINATED)) {
                buffer.replay(rs);
            }
        }
    }

    /**
     * Called once per new ReplaySubscriber, so each connection gets its own buffer.
     */
    public interface BufferSupplier<T> {
        Buffer<T> call();
    }

}
