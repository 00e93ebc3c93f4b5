/*
 * Wraps a Runnable as a scheduler task that carries a scheduled time and a task context, and
 * reports to that context after each run.
 */
package unnamed;

import kotlin.jvm.JvmField;
import kotlinx.coroutines.scheduling.TaskContext;

public final class ScheduledTask extends SchedulerTask {
   @JvmField
   public final Runnable runnable;

   public ScheduledTask(Runnable block, long scheduledNanos, TaskContext taskContext) {
      // SchedulerTask keeps the time and context; run reads taskContext from there.
      super(scheduledNanos, taskContext);
      this.runnable = block;
   }

   @Override
   public void run() {
      // afterTask runs in finally, so the task context is notified even when the runnable throws.
      try {
         this.runnable.run();
      } finally {
         this.taskContext.afterTask();
      }

   }

   @Override
   public String toString() {
      // Identifies the runnable by simple class name and hex address.
      return "Task[" + DebugStrings.getClassSimpleName(this.runnable) + '@' + DebugStrings.getHexAddress(this.runnable) + ", " + this.submissionTime + ", " + this.taskContext + ']';
   }
}
