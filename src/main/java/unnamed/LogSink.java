/*
 * Receives each log record as a priority, a tag, a message and a throwable.
 */
package unnamed;

public interface LogSink {
    void log(int priority, String tag, String message, Throwable throwable);
}
