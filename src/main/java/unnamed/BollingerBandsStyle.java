/*
 * Draws Bollinger Bands over the candle chart. For each candle index near the visible range, it
 * averages the chosen price over the last period candles and scales their population standard
 * deviation by deviations. It then plots the mean and the two bands at that index plus offset. The
 * fields are read anew on each draw. Points are built in chart value coordinates and mapped to
 * pixels once all three paths are complete.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Plain stand-in for the Bollinger Bands indicator renderer (no file of the first commit holds it;
 * the renderer is not rebuilt): the moving average of period candles of the chosen price and the
 * bands deviations standard deviations above and below it, shifted right by offset candles.
 */
public class BollingerBandsStyle implements ChartRenderer {

    public enum PriceSource {
        HIGH,
        LOW,
        CLOSE,
        OPEN
    }

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int offset;
    public int period = 20;
    public float deviations = 2f;
    public PriceSource priceSource = PriceSource.CLOSE;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setDeviations(float deviations) {
        this.deviations = deviations;
    }

    /**
     * Copies the argument's attributes into the renderer's own paint, so later changes to the
     * argument do not reach it.
     */
    public void setPaint(Paint paint) {
        this.paint.set(paint);
    }

    public void setPriceSource(PriceSource priceSource) {
        this.priceSource = priceSource;
    }

    /**
     * Any source other than OPEN, LOW or HIGH falls to the close.
     */
    public final float selectPrice(Candle2 candle) {
        switch (priceSource) {
            case OPEN:
                return candle.getOpen();
            case LOW:
                return candle.getLow();
            case HIGH:
                return candle.getHigh();
            default:
                return candle.getClose();
        }
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        Path middle = new Path();
        Path upper = new Path();
        Path lower = new Path();
        boolean started = false;
        // The first full window ends at index period - 1, so with period 20, offset 0 and visible
        // minimum 50, first is max(19, 49) = 49.
        int first = Math.max(period - 1, (int) transformer.getVisibleMinX() - offset - 1);
        // Reaches up to two indexes past the visible maximum, but never past the last data index.
        int last = (int) Math.min(transformer.getVisibleMaxX() + 2 - offset, dataSet.getMaxX());
        for (int i = first; i <= last; i++) {
            double sum = 0;
            double squares = 0;
            boolean complete = true;
            for (int j = i - period + 1; j <= i; j++) {
                Candle2 candle = dataSet.getEntryForX(j);
                // A window that reaches before index 0 or hits a missing candle gets no point, and
                // the line joins straight across the gap.
                if (j < 0 || candle == null) {
                    complete = false;
                    break;
                }
                float price = selectPrice(candle);
                sum += price;
                squares += price * price;
            }
            // With period 0 or less the inner loop never runs, so this check keeps the division
            // below from dividing by zero.
            if (!complete || period <= 0) {
                continue;
            }
            float mean = (float) (sum / period);
            // Uses variance = mean of squares minus square of mean, floored at 0 against rounding.
            // Prices 1 and 3 with period 2 give 5 - 4 = 1, so the deviation is 1 × 2 = 2.
            float deviation = (float) Math.sqrt(Math.max(0, squares / period - mean * mean)) * deviations;
            float x = i + offset;
            if (!started) {
                middle.moveTo(x, mean);
                upper.moveTo(x, mean + deviation);
                lower.moveTo(x, mean - deviation);
                started = true;
            } else {
                middle.lineTo(x, mean);
                upper.lineTo(x, mean + deviation);
                lower.lineTo(x, mean - deviation);
            }
        }
        // Paths with no complete window stay empty and draw nothing.
        transformer.mapPath(middle);
        transformer.mapPath(upper);
        transformer.mapPath(lower);
        canvas.drawPath(middle, paint);
        canvas.drawPath(upper, paint);
        canvas.drawPath(lower, paint);
    }
}
