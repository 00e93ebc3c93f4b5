package unnamed;

import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs tasks one at a time on the calling thread. Use it from a single thread only, because
 * running and tasks have no synchronization.
 */
public class SerialExecutor implements Executor {
  public static final Logger LOG = java.util.logging.Logger.getLogger(SerialExecutor.class.getName());

  public ArrayDeque<Runnable> tasks;

  // If we are currently running any tasks
  public boolean running;

  /**
   * Take next task and run,
   * while tasks are available to run.
   */
  public final void drainTasks() {
    Runnable runnable = tasks.poll();
    while (null != runnable) {
      try {
        // A failing task is logged and skipped so the tasks after it still run.
        runnable.run();
      } catch (Throwable t) {
        // Unexpected error. Just log.
        LOG.log(Level.SEVERE, "Exception while executing runnable " + runnable, t);
      }
      runnable = tasks.poll();
    }
  }

  /**
   * Enqueue next runnable to execute.
   *
   * @param runnable runnable to enqueue for execution
   */
  public final void enqueue(Runnable runnable) {
    if (null == tasks) {
      // Rough size approximation.
      tasks = new ArrayDeque<>(4);
    }
    tasks.add(runnable);
  }

  /**
   * Runs the provided {@code Runnable task} right away unless a task is
   * already running; in that case the task is queued and run afterwards.
   *
   * @param task runnable to execute
   */
  @Override
  public void execute(Runnable task) {
    Preconditions.checkNotNull(task, "'task' must not be null.");
    // A task submitted while another is running is queued, not run recursively. It runs after the
    // current task returns.
    if (!running) { // Nothing is running, go on and run.
      // Mark we start.
      running = true;
      try {
        task.run();
      } catch (Throwable t) {
        LOG.log(Level.SEVERE, "Exception while executing runnable " + task, t);
      } finally {
        if (null != tasks) {
          drainTasks();
        }
        // Cleared only after draining, so tasks queued during the drain also run in this call.
        running = false;
      }
    } else {
      enqueue(task);
    }
  }
}
