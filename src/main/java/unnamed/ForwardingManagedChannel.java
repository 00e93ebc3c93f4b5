/*
 * Base for channels that pass authority and newCall straight to a wrapped ManagedChannel, while
 * subclasses supply the remaining ManagedChannel methods. toString names the delegate, so the
 * wrapped channel shows in its text.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.MethodDescriptor;
import io.grpc.ManagedChannel;

/**
 * A {@link ManagedChannel} which delegates to another {@link ManagedChannel}.
 */
public abstract class ForwardingManagedChannel extends ManagedChannel {
  /**
   * Wrapped channel that receives every forwarded call; it is set once at construction.
   */
  public final ManagedChannel delegate;

  public ForwardingManagedChannel(ManagedChannel delegate) {
    this.delegate = delegate;
  }

  @Override
  public String authority() {
    return delegate.authority();
  }

  @Override
  public <RequestT, ResponseT> ClientCall<RequestT, ResponseT> newCall(
      MethodDescriptor<RequestT, ResponseT> methodDescriptor, CallOptions callOptions) {
    return delegate.newCall(methodDescriptor, callOptions);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this).add("delegate", delegate).toString();
  }
}
