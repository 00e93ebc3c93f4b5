/*
 * Forwarding gRPC client call that passes start and sendMessage straight to delegate(). The nested
 * subclass supplies that delegate from a final field.
 */
package unnamed;

import io.grpc.ClientCall;
import io.grpc.Metadata;

public abstract class ForwardingClientCall2<ReqT, RespT> extends ForwardingClientCall<ReqT, RespT> {

    /**
     * Raw cast to ClientCall so the message is forwarded whatever delegate's declared type.
     */
    @Override
    public void sendMessage(ReqT message) {
        ((ClientCall) delegate()).sendMessage(message);
    }

    @Override
    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
        ((ClientCall) delegate()).start(responseListener, headers);
    }

    /**
     * Concrete base holding the wrapped call. Subclasses override only what they change.
     */
    public abstract static class ForwardingClientCallDelegate<ReqT, RespT> extends ForwardingClientCall2<ReqT, RespT> {
        public final ClientCall<ReqT, RespT> delegate;

        public ForwardingClientCallDelegate(ClientCall<ReqT, RespT> delegate) {
            this.delegate = delegate;
        }

        @Override
        public ClientCall<ReqT, RespT> delegate() {
            return this.delegate;
        }
    }
}
