package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BasePresenter<V extends ErrorView> {
    public Logger2 lifecycle = Logger2.LoggerFactory.create(this);

    public V view;

    /**
     * With the view cleared, later errors are only logged, not shown.
     */
    public void destroy() {
        lifecycle.log("destroy");
        view = null;
    }

    public void reportError(Throwable er) {
        lifecycle.logError(er);
    }

    /**
     * Shows at BOTTOM with no action; showErrorAt adds an action.
     */
    public void showError(Throwable er) {
        dispatchError(er, ErrorShowType.BOTTOM, null);
    }

    public void dispatchError(Throwable er, ErrorShowType type, Function0<Unit> action) {
        reportError(er);

        // Reads view once, so the null check and the call use the same reference.
        V v = view;
        if (v != null) {
            v.showThrowableError(er, type, action);
        }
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
