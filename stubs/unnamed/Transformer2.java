package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Stand-in for the chart engine's viewport (no file of the first commit holds it; written from
 * its callers: CandleChart, ChartTouchController and the renderers). It holds the visible X and Y
 * ranges and maps chart values to pixels of a content area of the given size, y growing upward.
 * The chart files call several of its members under more than one name; each name is answered as
 * called (see "Same members under the names other callers use" below).
 */
public class Transformer2 {

    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private float minXRange = 1f;
    private float maxXRange = Float.MAX_VALUE;
    private float width;
    private float height;
    private final Matrix matrix = new Matrix();

    public float getVisibleMinX() {
        return minX;
    }

    public float getVisibleMaxX() {
        return maxX;
    }

    public float getVisibleSpanX() {
        return maxX - minX;
    }

    public float getVisibleSpanY() {
        return maxY - minY;
    }

    /** The visible X span; 0 until a range is set. */
    public float getScale() {
        return maxX - minX;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getMinXRange() {
        return minXRange;
    }

    public void setMinXRange(float minXRange) {
        this.minXRange = minXRange;
    }

    public float getMaxXRange() {
        return maxXRange;
    }

    public void setMaxXRange(float maxXRange) {
        this.maxXRange = maxXRange;
    }

    /** Sets the visible X range, its span kept within minXRange..maxXRange from the right edge. */
    public void setXRange(float min, float max) {
        float span = Math.min(Math.max(max - min, minXRange), maxXRange);
        this.maxX = max;
        this.minX = max - span;
    }

    /** Moves the visible X range so that it starts at x, keeping its span. */
    public void moveToX(float x) {
        float span = maxX - minX;
        minX = x;
        maxX = x + span;
    }

    public void reset() {
        minX = 0f;
        maxX = 0f;
        minY = 0f;
        maxY = 0f;
    }

    public void setContentSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float pixelToX(float pixel) {
        return width > 0 ? minX + pixel * getVisibleSpanX() / width : minX;
    }

    public float toPixelX(float x) {
        float span = getVisibleSpanX();
        return span != 0 ? (x - minX) * width / span : 0f;
    }

    /** The pixel row of the price y. */
    public float valueToPixel(float y) {
        float span = getVisibleSpanY();
        return span != 0 ? height - (y - minY) * height / span : height / 2f;
    }

    /** Maps (x, y) pairs in place. */
    public void valuesToPixels(float[] points) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] = toPixelX(points[i]);
            points[i + 1] = valueToPixel(points[i + 1]);
        }
    }

    public void mapPath(Path path) {
        path.transform(valueMatrix());
    }

    public void transform(RectF rect) {
        valueMatrix().mapRect(rect);
    }

    private Matrix valueMatrix() {
        float spanX = getVisibleSpanX() != 0 ? getVisibleSpanX() : 1f;
        float spanY = getVisibleSpanY() != 0 ? getVisibleSpanY() : 1f;
        matrix.reset();
        matrix.postTranslate(-minX, -minY);
        matrix.postScale(width / spanX, -height / spanY);
        matrix.postTranslate(0f, height);
        return matrix;
    }

    // Same members under the names other callers use.

    public float getVisibleLeft() {
        return getVisibleMinX();
    }

    public void setVisibleLeft(float x) {
        moveToX(x);
    }

    public float getVisibleBottom() {
        return getMinY();
    }

    public float getVisibleTop() {
        return getMaxY();
    }

    public void setVisibleRange(float left, float right) {
        setXRange(left, right);
    }

    public float getLowestVisibleX() {
        return getVisibleMinX();
    }

    public float getHighestVisibleX() {
        return getVisibleMaxX();
    }

    public float getMinVisibleX() {
        return getVisibleMinX();
    }

    public float getMaxVisibleX() {
        return getVisibleMaxX();
    }

    public float getMinX() {
        return getVisibleMinX();
    }

    public float getMaxX() {
        return getVisibleMaxX();
    }

    public float toScreenY(float y) {
        return valueToPixel(y);
    }

    public void mapPoints(float[] points) {
        valuesToPixels(points);
    }

    public void pointValuesToPixel(float[] points) {
        valuesToPixels(points);
    }

    public float getLeft() {
        return getVisibleMinX();
    }

    public float getTop() {
        return getMaxY();
    }

    public float getBottom() {
        return getMinY();
    }

    public float toPixelY(float y) {
        return valueToPixel(y);
    }
}
