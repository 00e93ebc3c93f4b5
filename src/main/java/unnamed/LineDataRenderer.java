/*
 * Draws a price series as a polyline through the visible candles, with an optional translucent
 * fill beneath it, and reports the price range the candles span. draw rebuilds the path on every
 * call from the data set and the transformer, and getRange scans the same entries by index.
 * Colour, width and the fill flag are plain fields that are read on the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Plain stand-in for the chart's line data renderer (no file of the first commit holds it; the
 * renderer is not rebuilt): a line through the closes of the visible candles, filled down to the
 * content's bottom when filled is set. Some members are called under more than one name; each name
 * is answered as called.
 */
public class LineDataRenderer implements ChartRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] point = new float[2];
    private int color;
    private int width = 2;
    private boolean filled;

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        // The path is a field reused across draws, so it is cleared before each rebuild.
        path.reset();
        float firstX = 0f;
        float lastX = 0f;
        boolean started = false;
        // Starts one index before the visible minimum and ends one past the maximum, so the line
        // reaches candles just off screen. For example, a visible range of 10.4 to 20.0 gives i
        // from 9 to 21.
        for (int i = (int) transformer.getVisibleMinX() - 1; i < transformer.getVisibleMaxX() + 2; i++) {
            Candle2 candle = dataSet.getEntryForX(i);
            // Negative indexes and gaps are skipped, so the line joins the nearest candles on
            // either side of a gap.
            if (i < 0 || candle == null) {
                continue;
            }
            point[0] = candle.getX();
            point[1] = candle.getPrice();
            // Overwrites point in place with pixel coordinates.
            transformer.valuesToPixels(point);
            if (!started) {
                path.moveTo(point[0], point[1]);
                firstX = point[0];
                started = true;
            } else {
                path.lineTo(point[0], point[1]);
            }
            lastX = point[0];
        }
        // No candle in range leaves the path empty, and nothing is drawn.
        if (!started) {
            return;
        }
        paint.setColor(color);
        if (filled) {
            // The fill works on a copy, so the closing edges never appear in the stroked line.
            Path fill = new Path(path);
            fill.lineTo(lastX, contentRect.height());
            fill.lineTo(firstX, contentRect.height());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill uses alpha 60 of 255. Alpha is then reset to 255, so after a fill the
            // stroke is opaque whatever the alpha of color.
            paint.setAlpha(60);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public RendererRange getRange(CandleDataSet dataSet, Float minX, Float maxX) {
        float min = Float.MAX_VALUE;
        // This is the most negative float; Float.MIN_VALUE would be the smallest positive one.
        float max = -Float.MAX_VALUE;
        // Both ends are inclusive and minX is floored, so a minX of 3.7 and a maxX of 6.2 scan
        // indexes 3 to 6.
        for (int i = (int) Math.floor(minX); i <= maxX; i++) {
            Candle2 candle = dataSet.getEntryForX(i);
            if (i >= 0 && candle != null) {
                min = Math.min(min, candle.getPrice());
                max = Math.max(max, candle.getPrice());
            }
        }
        // min stays above max only when no entry was found, and then the range is null.
        return min <= max ? new RendererRange(min, max) : null;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    // Same members under the names other callers use.

    public void setLineColor(int color) {
        setColor(color);
    }

    public void setLineWidth(int width) {
        setWidth(width);
    }

    public void setFillEnabled(boolean filled) {
        setFilled(filled);
    }
}
