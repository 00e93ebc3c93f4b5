/*
 * Cancellation handler that disposes its ud3 handle whenever it runs and ignores the cause. invoke
 * is the function-style entry point: it casts its argument to Throwable, delegates to a and
 * returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class DisposeOnCancelHandler extends dc3 {
    public final ud3 handle;

    public DisposeOnCancelHandler(ud3 handle) {
        this.handle = handle;
    }

    @Override
    public void a(Throwable cause) {
        handle.dispose();
    }

    @Override
    public Object invoke(Object o) {
        Throwable cause = (Throwable) o;
        a(cause);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + handle + ']';
    }
}
