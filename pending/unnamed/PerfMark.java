package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A high level API and holder for utility methods to construct and use PerfMark primitives.
 */
public final class PerfMark {

  /**
   * Set once in the static block and never null after class initialization, since a failed load
   * falls back to the default tracer.
   */
  public static PerfMarkTracer impl;

  static {
    // Load the optional implementation by reflection, falling back to the default tracer.
    Throwable optionalError = null;
    // Stays WARNING for any failure except a missing class, which is expected and logged at FINE.
    Level loadLevel = Level.WARNING;
    PerfMarkTracer tmp = null;
    Class<?> implClass = null;
    try {
      implClass =
          Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
    } catch (ClassNotFoundException oneReason) {
      loadLevel = Level.FINE;
      optionalError = oneReason;
    } catch (Throwable terribleFailure) {
      optionalError = terribleFailure;
    }
    if (implClass != null) {
      try {
        // The class must extend PerfMarkTracer and have a public constructor taking a TaskTag.
        // Otherwise the default tracer is used and the error is logged at WARNING.
        tmp = implClass.asSubclass(PerfMarkTracer.class)
            .getConstructor(TaskTag.class)
            .newInstance(PerfMarkTracer.DEFAULT_TAG);
      } catch (Throwable secondFailure) {
        optionalError = secondFailure;
      }
    }
    if (tmp != null) {
      impl = tmp;
    } else {
      impl = new PerfMarkTracer(PerfMarkTracer.DEFAULT_TAG);
    }
    if (optionalError != null) {
      Logger.getLogger(PerfMark.class.getName()).log(loadLevel, "Error during PerfMark.<clinit>", optionalError);
    }
  }

  /**
   * Starts a new task without an explicit start time.
   *
   * <p>Every call to {@code startTask} should be matched by a {@link #stopTask}.
   */
  public static TaskTag startTask(String task) {
    // Long.MIN_VALUE is passed as the start time to mark that none was given.
    return impl.startTaskAt(task, Long.MIN_VALUE);
  }

  /**
   * Starts a new task at the given time.
   *
   * <p>Please see {@link #stopTask}.
   */
  public static TaskTag startTaskAt(String task, long timeNanos) {
    return impl.startTaskAt(task, timeNanos);
  }

  /**
   * Stops a task.
   *
   * <p>{@code task} should be a {@code task} parameter to {@link #startTask}.
   */
  public static void stopTask(String task, TaskTag chainId) {
    impl.stopTask(task, chainId);
  }

  /**
   * Records {@code event} with the tracer.
   */
  public static void recordEvent(TaskEvent event) {
    impl.recordEvent(event);
  }

  /**
   * Returns the tracer's current context.
   */
  public static TaskEvent currentContext() {
    return impl.currentContext();
  }

  /**
   * Starts an event.
   *
   * <p>Every call to startEvent should be matched by a {@link #stopEvent}.
   */
  public static void startEvent(String event) {
    impl.startEvent(event);
  }

  /**
   * Starts recording an event of a linked task identified by {@code correlationId}.
   *
   * <p>Please see {@link #stopTaskLink}.
   */
  public static void startTaskLink(String event, TaskTag correlationId) {
    impl.startTaskLink(event, correlationId);
  }

  /**
   * Stops an event started with {@link #startEvent}.
   */
  public static void stopEvent(String event) {
    impl.stopEvent(event);
  }

  /**
   * Like above, it stops startTaskLink.
   */
  public static void stopTaskLink(String event, TaskTag correlationId) {
    impl.stopTaskLink(event, correlationId);
  }

}
