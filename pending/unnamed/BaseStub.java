/*
 * Base class for gRPC stubs, with static factories that build a stub through a StubFactory after
 * tagging the call options with the blocking stub type. The two-argument newStub starts from
 * CallOptions.DEFAULT.
 */
package unnamed;

import io.grpc.Channel;
import io.grpc.CallOptions;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Base for stubs whose calls are marked as blocking.
 * @param <S> class of implementation
 */
public abstract class BaseStub<S extends BaseStub<S>> extends AbstractStub<S> {

    public BaseStub(Channel channel, CallOptions callOptions) {
        super(channel, callOptions);
    }

    public static <T extends AbstractStub<T>> T newStub(
            StubFactory<T> factory, Channel channel) {
        return newStub(factory, channel, CallOptions.DEFAULT);
    }

    public static <T extends AbstractStub<T>> T newStub(
            StubFactory<T> factory, Channel channel, CallOptions callOptions) {
        // Any STUB_TYPE_OPTION already present in callOptions is overridden with BLOCKING.
        T stub = factory.newStub(channel,
                callOptions.withOption(ClientCalls.STUB_TYPE_OPTION, ClientCalls.StubType.BLOCKING));
        return stub;
    }
}
