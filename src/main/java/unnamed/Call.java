/*
 * Abstract call that a Listener is started with, alongside headers. The call is then driven by
 * request, sendMessage, halfClose and cancel.
 */
package unnamed;

import io.grpc.Metadata;
import io.grpc.Status;

public abstract class Call<ReqT, RespT> {

    public abstract void request(int numMessages);
    public abstract void cancel(String message, Throwable cause);
    public abstract void halfClose();
    public abstract void sendMessage(ReqT message);
    public abstract void start(Listener<RespT> listener, Metadata headers);

    /**
     * Every callback defaults to doing nothing, so subclasses override only the events they need.
     */
    public abstract static class Listener<T> {
        public void onHeaders(Metadata headers) {
        }

        public void onMessage(T message) {
        }

        public void onClose(Status status, Metadata trailers) {
        }

        public void onReady() {
        }
    }
}
