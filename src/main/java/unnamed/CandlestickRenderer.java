/*
 * Draws candlestick charts. draw walks x indexes from one below the lowest visible x to one past
 * the highest visible x, skips indexes outside the entry list, and hands each candle to
 * drawCandle. drawCandle picks a wick color, draws the lower and upper wicks, then draws the body.
 * The transformer converts coordinates in place inside two reused arrays, so every call on one
 * renderer shares those buffers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CandlestickRenderer implements ChartRenderer {

    public Paint paint = new Paint();
    public Paint upPaint = new Paint();
    public Paint downPaint = new Paint();
    public Paint flatPaint = new Paint();
    public float[] lineCoords = new float[4];
    public float[] bodyCoords = new float[4];

    public int defaultColor = Color.WHITE;
    public float defaultStrokeWidth = 2f;
    public boolean colorByTrend = true;

    public CandlestickRenderer() {
        upPaint.setColor(Color.GREEN);
        upPaint.setStrokeWidth(3);

        downPaint.setColor(Color.RED);
        downPaint.setStrokeWidth(2);

        flatPaint.setColor(Color.WHITE);
        flatPaint.setStrokeWidth(2);
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect region, CandleDataSet dataSet) {
        // The range is widened by one on each side, so partly visible candles at the edges are
        // still drawn; for example, lowest 3.7 and highest 8.2 start at (int)3.7 - 1 = 2 and stop
        // at i = 10, because i < 10.2.
        for (int i = (int) transformer.getLowestVisibleX() - 1; i < transformer.getHighestVisibleX() + 2; i++) {
            // Drops indexes the widened range can produce outside the list, such as -1 or any
            // value at or past the entry count; the index is then used as the x value passed to
            // getEntryForX.
            if (i >= 0 && dataSet.getEntries().size() > i) {
                Candle2 candle = dataSet.getEntryForX(i);

                drawCandle(canvas, candle, transformer, dataSet);
            }
        }
    }

    public final void drawCandle(Canvas canvas, Candle2 candle, Transformer2 transformer, CandleDataSet dataSet) {
        // The trend test compares open with close: above means down, below means up, and equal
        // means flat. When trend coloring is off, every wick uses defaultColor.
        if (isColorByTrend()) {
            if (candle.getOpen() > candle.getClose()) {
                paint.setColor(getDownColor());
            } else if (candle.getOpen() < candle.getClose()) {
                paint.setColor(getUpColor());
            } else {
                paint.setColor(getFlatColor());
            }
        } else {
            paint.setColor(getDefaultColor());
        }
        // The stroke width always comes from defaultStrokeWidth, whichever color branch ran.
        paint.setStrokeWidth(getDefaultStrokeWidth());

        lineCoords[0] = candle.getX();
        lineCoords[1] = candle.getLow();
        lineCoords[2] = candle.getX();
        // The lower wick runs from the low up to the lower of open and close, so it stops at the
        // body's bottom edge; the upper wick mirrors this using the higher of the two.
        lineCoords[3] = Math.min(candle.getOpen(), candle.getClose());

        // valuesToPixels overwrites the array in place, which is why lineCoords is refilled from
        // the candle before the second wick.
        transformer.valuesToPixels(lineCoords);
        canvas.drawLine(lineCoords[0], lineCoords[1], lineCoords[2], lineCoords[3], paint);

        lineCoords[0] = candle.getX();
        lineCoords[1] = candle.getHigh();
        lineCoords[2] = candle.getX();
        lineCoords[3] = Math.max(candle.getOpen(), candle.getClose());

        transformer.valuesToPixels(lineCoords);
        canvas.drawLine(lineCoords[0], lineCoords[1], lineCoords[2], lineCoords[3], paint);

        // The body is 0.6 x units wide and centered on the candle; for example, x = 5 spans 4.7 to
        // 5.3.
        bodyCoords[0] = candle.getX() - 0.30f;
        bodyCoords[1] = candle.getClose();
        bodyCoords[2] = candle.getX() + 0.30f;
        bodyCoords[3] = candle.getOpen();

        transformer.valuesToPixels(bodyCoords);

        // The body is drawn with downPaint, upPaint or flatPaint, not with paint, so colorByTrend
        // and defaultColor affect only the wicks. The two filled cases swap which transformed y is
        // passed as top and which as bottom.
        if (candle.getOpen() > candle.getClose()) {
            canvas.drawRect(bodyCoords[0], bodyCoords[3], bodyCoords[2], bodyCoords[1], downPaint);
        } else if (candle.getOpen() < candle.getClose()) {
            canvas.drawRect(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], upPaint);
        } else {
            // Equal open and close give a body of zero height, so a horizontal line stands in for
            // the rectangle.
            canvas.drawLine(bodyCoords[0], bodyCoords[1], bodyCoords[2], bodyCoords[3], flatPaint);
        }
    }

    public int getDownColor() {
        return downPaint.getColor();
    }

    public int getUpColor() {
        return upPaint.getColor();
    }

    public int getFlatColor() {
        return flatPaint.getColor();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public boolean isColorByTrend() {
        return colorByTrend;
    }

    public float getDefaultStrokeWidth() {
        return defaultStrokeWidth;
    }

    /**
     * Paint.set copies the argument's settings into the existing object, so later changes to the
     * argument do not reach the renderer, while getDownColor returns the copied color.
     */
    public void setDownPaint(Paint downPaint) {
        this.downPaint.set(downPaint);
    }

    public void setUpPaint(Paint upPaint) {
        this.upPaint.set(upPaint);
    }

}
