/*
 * Forwards halfClose, request and cancel to whatever delegate() returns, calling it again for each
 * forward, and includes that delegate in toString. Subclasses must supply delegate() plus
 * ClientCall's other abstract methods, start and sendMessage.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import io.grpc.ClientCall;

public abstract class ForwardingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {
    public abstract ClientCall<?, ?> delegate();

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void request(int i) {
        delegate().request(i);
    }

    @Override
    public void cancel(String message, Throwable cause) {
        delegate().cancel(message, cause);
    }

    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
