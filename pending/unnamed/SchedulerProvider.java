package unnamed;

public interface SchedulerProvider {

    /**
     * Returns the scheduler that callers should run their work on.
     */
    Scheduler getScheduler();
}
