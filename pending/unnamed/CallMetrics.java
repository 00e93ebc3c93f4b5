/*
 * Counts calls in three separate counters. recordAttempt bumps the total, while recordResult bumps
 * exactly one of success or failure. Callers must make both calls for the counts to line up.
 */
package unnamed;

import io.grpc.internal.LongCounter;
import io.grpc.internal.LongCounterFactory;
import io.grpc.internal.TimeProvider;

public final class CallMetrics {
  public final LongCounter totalCounter;
  public final LongCounter successCounter;
  public final LongCounter failureCounter;
  public final TimeProvider reporter;

  public interface Factory {
    CallMetrics create();
  }

  public CallMetrics(TimeProvider reporter) {
    this.totalCounter = LongCounterFactory.create();
    this.successCounter = LongCounterFactory.create();
    this.failureCounter = LongCounterFactory.create();
    this.reporter = reporter;
  }

  public void recordResult(boolean success) {
    // A single boolean picks the counter, so each result lands in exactly one of the two.
    if (success) {
      successCounter.add(1);
    } else {
      failureCounter.add(1);
    }
  }

  public void recordAttempt() {
    totalCounter.add(1);
    reporter.currentTime();
  }
}
