/*
 * Draws a moving-average line over candle data. Each draw walks the visible x range, shifted by
 * offset, and takes one value per candle, either a simple average of the prior period prices or an
 * exponential average seeded by that simple average. The values are added to a SmoothPath, which
 * is then mapped from chart values to pixels and stroked. selectPrice decides which candle price
 * feeds both averages.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class SarIndicator implements ChartRenderer {
    public enum PriceSource {
        HIGH,
        LOW,
        CLOSE,
        OPEN
    }

    public enum Algorithm {
        SIMPLE,
        EXPONENTIAL
    }

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int offset;
    public int period;
    public PriceSource priceSource;
    public Algorithm algorithm;
    public SmoothPath path = new SmoothPath();

    public float smoothed;

    public float x, y;

    public SarIndicator() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        period = 14;
        offset = 0;
        priceSource = PriceSource.CLOSE;
        algorithm = Algorithm.SIMPLE;
    }

    public void setPriceSource(PriceSource priceSource) {
        this.priceSource = priceSource;
    }

    public void setPaint(Paint paint) {
        this.paint.set(paint);
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Averages the chosen price of the period candles before x i, not including i itself; -1 marks
     * too little history.
     */
    public final float computeAverage(float i, CandleDataSet set) {
        double sum = 0.0;

        for (int j = 1; j <= period; j++) {
            Candle2 candle = set.getEntryForX(i - j);
            // Any missing entry among the preceding ones gives up at once with the -1 marker,
            // which draw skips.
            if (candle == null)
                return -1;

            sum += selectPrice(candle);
        }

        // Example: period 3 with prices 10, 11 and 12 gives 33 / 3 = 11.
        return (float)(sum / period * 1.0);
    }

    public final float computeSar(float prevSar, Candle2 candle) {
        // Exponential step with weight 2 / (period + 1). Example: period 14 gives 2/15; previous
        // 100 and price 115 give 15 * 2/15 + 100 = 102.
        return (selectPrice(candle) - prevSar) * 2.0f / (period + 1) + prevSar;
    }

    public final float selectPrice(Candle2 candle) {
        switch (priceSource) {
            case CLOSE:
                return candle.getClose();
            case OPEN:
                return candle.getOpen();
            case LOW:
                return candle.getLow();
            case HIGH:
                return candle.getHigh();
        }

        // Reached only if priceSource matches no case, for example when it is null, and then falls
        // back to the close.
        return candle.getClose();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public ChartRenderer.RendererRange getRange(CandleDataSet yvals, Float min, Float max) {
        return null;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 trans, Rect viewPortHandler, CandleDataSet dataSet) {
        // Path and exponential state are reset on every draw, so each frame is rebuilt from
        // scratch.
        path.reset();

        smoothed = 0;

        float phaseX = Math.max(trans.getMinVisibleX(), dataSet.getXMin());
        // The range runs from the first visible x to two past the last visible x, clipped to the
        // data's x bounds.
        float phaseY = Math.min(trans.getMaxVisibleX() + 2, dataSet.getXMax());

        // Both ends are shifted back by offset because each point is drawn at candle x plus
        // offset. Example: offset 3 with visible x 10 to 20 reads candles 7 to 19, and candle 7
        // lands at x 10.
        int minx = (int)(phaseX - offset);
        float maxx = phaseY - offset;

        for (int i = minx; i <= maxx; i++) {
            // Indices shifted below zero or past the data end are skipped.
            if (i >= 0 && i <= dataSet.getXMax()) {
                Candle2 candle = dataSet.getEntryForX(i);

                x = candle.getX() + offset;
                y = 0;

                switch (algorithm) {
                    case SIMPLE:
                        y = computeAverage(i, dataSet);
                        break;
                    case EXPONENTIAL:
                        // A smoothed value of 0 means not yet seeded, so the first usable candle
                        // seeds it from the simple average and then applies one step.
                        if (smoothed == 0)
                            smoothed = computeAverage(i, dataSet);

                        // Without enough history the seed is returned to 0, so the next candle
                        // tries again and no point is added.
                        if (smoothed == -1) {
                            smoothed = 0;
                            continue;
                        }

                        smoothed = computeSar(smoothed, candle);
                        y = smoothed;
                        break;
                }

                // The -1 marker from the simple average means too few prior candles, so no point
                // is added.
                if (y == -1)
                    continue;

                path.addPoint(x, y);
            }
        }

        // Points are in chart values; trans maps the finished path to pixels before it is stroked.
        path.finishLine();
        trans.mapPath(path.getPath());
        canvas.drawPath(path.getPath(), paint);
    }
}
