/*
 * A ManagedChannel whose state sits in public fields that are set from outside. newCall builds a
 * fresh ClientCallImpl for each call from those fields. The log id, authority and channel stats
 * are exposed for instrumentation and toString.
 */
package unnamed;

import com.google.common.base.MoreObjects;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;
import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import io.grpc.ManagedChannel;
import io.grpc.ClientCall;
import io.grpc.internal.ClientCallImpl;

public final class ChannelImpl extends ManagedChannel implements Instrumented<Object> {
    public String authority;
    public LogId logId;
    public Executor executor;
    public ScheduledExecutorService scheduledExecutor;
    public ClientCallImpl.TransportProvider retryPolicy;
    public ChannelStats channelStats;

    public CallMetrics callStats;

    static {
        Logger.getLogger(ChannelImpl.class.getName());
    }

    @Override
    public String getAuthority() {
        return this.authority;
    }

    @Override
    public LogId getLogId() {
        return this.logId;
    }

    @Override
    public <RequestT, ResponseT> ClientCall<RequestT, ResponseT> newCall(MethodDescriptor<RequestT, ResponseT> method, CallOptions callOptions) {
        return new ClientCallImpl<>(
                method,
                callOptions.getExecutor() == null ? this.executor : callOptions.getExecutor(),
                callOptions,
                this.retryPolicy,
                this.scheduledExecutor,
                this.callStats,
                false);
    }

    public ChannelStats getChannelStats() {
        return this.channelStats;
    }

    @Override
    public String toString() {
        // logId must be set before this is called, since its id is read directly.
        return MoreObjects.toStringHelper(this).add("logId", this.logId.getId()).add("authority", this.authority).toString();
    }
}
