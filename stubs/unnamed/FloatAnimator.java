package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Stand-in for the chart engine's value animator (no file of the first commit holds it; written
 * from CandleChart's calls): start(from, to) runs the value over a short time, and each
 * computeValue() during the run brings it up to date and says whether it changed.
 */
public class FloatAnimator {

    private static final long DURATION = 250L;

    private final Interpolator interpolator;
    private float from;
    private float to;
    private float value;
    private long startTime;
    private boolean running;

    public FloatAnimator(Context context, Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start(float from, float to) {
        this.from = from;
        this.to = to;
        this.value = from;
        this.startTime = SystemClock.uptimeMillis();
        this.running = true;
    }

    public boolean computeValue() {
        if (!running) {
            return false;
        }
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) DURATION);
        value = from + (to - from) * interpolator.getInterpolation(fraction);
        if (fraction >= 1f) {
            value = to;
            running = false;
        }
        return true;
    }

    public float getValue() {
        return value;
    }

    public void abort() {
        running = false;
    }
}
