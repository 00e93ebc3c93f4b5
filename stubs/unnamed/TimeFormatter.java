package unnamed;

/**
 * Stand-in for the chart engine's x-axis label formatter (no file of the first commit holds it;
 * written from its callers): a candle time in milliseconds to its label.
 */
public interface TimeFormatter {
    String format(long value);
}
