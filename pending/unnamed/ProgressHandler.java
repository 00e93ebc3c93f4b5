/*
 * An Operation.Handler that must also report a progress value and a cancellation flag.
 */
package unnamed;

public abstract class ProgressHandler extends Operation.Handler {

    public abstract int getProgress();

    public abstract boolean isCancelled();
}
