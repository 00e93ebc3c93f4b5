package unnamed;

import android.graphics.Path;

public class SmoothPath {
    public Path path = new Path();
    public float lastX, lastY;

    public SmoothPath() {
    }

    public void addPoint(float x, float y) {
        if (path.isEmpty()) {
            path.moveTo(x, y);
        } else {
            // Curve towards the midpoint so consecutive segments join smoothly
            path.quadTo(lastX, lastY, (lastX + x) / 2f, (lastY + y) / 2f);
        }

        lastX = x;
        lastY = y;
    }

    /**
     * Adds a straight segment to the last point, because quadTo segments end at midpoints.
     */
    public void finishLine() {
        path.lineTo(lastX, lastY);
    }

    public Path getPath() {
        return path;
    }

    /**
     * Clears only the path; the next addPoint sees an empty path and starts with moveTo.
     */
    public void reset() {
        path.reset();
    }
}
