/*
 * Wraps a pending send so that the element's undelivered callback runs when the send cannot
 * complete. callOnUndelivered hands the callback, the element and the waiting continuation's
 * context to UndeliveredElements.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.JvmField;
import kotlin.jvm.functions.Function1;

public final class OnUndeliveredSend<E> extends PendingSend<E> {

    @JvmField
    public final Function1<E, Unit> onUndelivered;

    @SuppressWarnings("unchecked")
    public OnUndeliveredSend(E e, Continuation2<? super Unit> continuation, Function1<? super E, Unit> onUndelivered) {
        super(e, continuation);
        // The callback accepts some supertype of E, so calling the stored value with an E stays
        // valid after this cast.
        this.onUndelivered = (Function1<E, Unit>) onUndelivered;
    }

    @Override
    public void callOnUndelivered() {
        UndeliveredElements.callUndeliveredElement(this.onUndelivered, this.getElement(), this.continuation.getContext());
    }

    @Override
    public boolean trySend() {
        // The callback runs only when trySend fails, as the element was then not delivered.
        if (!super.trySend()) {
            this.callOnUndelivered();
            return false;
        } else {
            return true;
        }
    }
}
