/*
 * Base presenter that holds a view, groups Rx subscriptions by name and routes errors.
 * Subscriptions attached under one name share a CompositeDisposable; detachFromLifecycle disposes
 * one group, and destroy disposes every group before dropping the view. Errors always go to the
 * lifecycle logger and are shown on the view only while one is attached.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BasePresenter<V extends ErrorView> implements ErrorView2 {
    public Logger2 lifecycle = Logger2.LoggerFactory.create(this);

    public V view;

    /**
     * Maps each name to its subscription group; attach, detach and destroy all lock on this object
     * before touching it.
     */
    private final Map<String, CompositeDisposable> disposables = new HashMap<>();

    /**
     * Keeps the subscription until destroy, or until its group is detached by name.
     */
    @Override
    public synchronized void attachDisposable(Disposable disposable, String name) {
        // A group is created on first use of a name, so later attaches under the same name add to
        // that group.
        CompositeDisposable group = disposables.get(name);
        if (group == null) {
            group = new CompositeDisposable();
            disposables.put(name, group);
        }
        group.add(disposable);
    }

    @Override
    public synchronized void detachFromLifecycle(String name) {
        // Removing before disposing means a later attach under this name starts a fresh group; an
        // unknown name does nothing.
        CompositeDisposable group = disposables.remove(name);
        if (group != null) {
            group.dispose();
        }
    }

    public void destroy() {
        lifecycle.log("destroy");
        synchronized (this) {
            for (CompositeDisposable group : disposables.values()) {
                group.dispose();
            }
            disposables.clear();
        }
        // Cleared after the disposals, so errors arriving later are only reported, not shown.
        view = null;
    }

    public void reportError(Throwable er) {
        lifecycle.error(er);
    }

    public void showError(Throwable er) {
        dispatchError(er, ErrorShowType.BOTTOM, null);
    }

    public void dispatchError(Throwable er, ErrorShowType type, Function0<Unit> action) {
        reportError(er);

        // Copied to a local so the null check and the call use the same reference.
        V v = view;
        if (v != null) {
            v.showThrowableError(er, type, action);
        }
    }

    /**
     * An error the user should see: shown on the view, at BOTTOM unless told otherwise.
     */
    public void onOuterError(Throwable er) {
        showError(er);
    }

    public void onOuterError(Throwable er, ErrorShowType type, Function0<Unit> action) {
        dispatchError(er, type, action);
    }

    /**
     * An error of background work the user did not ask for: only reported.
     */
    public void onInnerError(Throwable er) {
        reportError(er);
    }

    public void showErrorAt(Throwable er, Function0<Unit> action) {
        dispatchError(er, ErrorShowType.BOTTOM, action);
    }

    public BasePresenter() {
        super();
    }

    public void attachView(V v) {
        lifecycle.log("setView");
        this.view = v;
    }
}
