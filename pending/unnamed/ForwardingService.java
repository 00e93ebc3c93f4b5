/*
 * Lets a subclass wrap a CallTransport and override only the calls it cares about. Each listener,
 * callback, runnable and new-call method passes its arguments unchanged to delegate() and returns
 * its result. Because delegate() is called again on every forwarded call, a subclass may return a
 * different target between calls.
 */
package unnamed;

import com.google.common.base.MoreObjects;

import java.util.concurrent.Executor;
import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;
import io.grpc.Metadata;

/**
 * Base implementation of {@link CallTransport} that forwards all its method calls to the
 * instance returned by {@link #delegate()}.
 */
public abstract class ForwardingService implements CallTransport {

  /** Returns the delegated {@link CallTransport}. */
  public abstract CallTransport delegate();

  @Override
  public void removeListener(Status3 listener) {
    delegate().removeListener(listener);
  }

  @Override
  public DelegateStatus getDelegateStatus() {
    return delegate().getDelegateStatus();
  }

  @Override
  public void addCallback(TransportEvents.Callback callback, Executor executor) {
    delegate().addCallback(callback, executor);
  }

  @Override
  public void addListener(Status3 listener) {
    delegate().addListener(listener);
  }

  @Override
  public Runnable buildRunnable(StartableTransport.Listener callback) {
    return delegate().buildRunnable(callback);
  }

  /**
   * Arguments pass through untouched; a subclass overriding this can decorate the returned
   * CallHandle.
   */
  @Override
  public CallHandle newCall(
      MethodDescriptor<?, ?> methodDescriptor,
      Metadata metadata,
      CallOptions callOptions) {
    return delegate().newCall(methodDescriptor, metadata, callOptions);
  }

  @Override
  public String toString() {
    // Reports whatever delegate() returns at the moment toString runs.
    return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
  }
}
