package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the Parabolic SAR indicator renderer (no file of the first commit holds it;
 * the renderer is not rebuilt): one dot of the given radius per visible candle at its stop-and-
 * reverse price, with the acceleration growing by step up to maximum.
 */
public class ParabolicSarStyle implements ChartRenderer {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float step = 0.02f;
    public float maximum = 0.2f;
    public float radius = 4f;
    public float[] point = new float[2];

    public void setStep(float step) {
        this.step = step;
    }

    public void setMaximum(float maximum) {
        this.maximum = maximum;
    }

    public void setPaint(Paint paint) {
        this.paint.set(paint);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (dataSet.getEntries().size() < 2) {
            return;
        }
        Candle2 first = dataSet.getEntries().get(0);
        boolean rising = true;
        float sar = first.getLow();
        float extreme = first.getHigh();
        float acceleration = step;
        for (int i = 1; i < dataSet.getEntries().size(); i++) {
            Candle2 candle = dataSet.getEntries().get(i);
            sar = sar + acceleration * (extreme - sar);
            if (rising ? candle.getLow() < sar : candle.getHigh() > sar) {
                rising = !rising;
                sar = extreme;
                extreme = rising ? candle.getHigh() : candle.getLow();
                acceleration = step;
            } else if (rising ? candle.getHigh() > extreme : candle.getLow() < extreme) {
                extreme = rising ? candle.getHigh() : candle.getLow();
                acceleration = Math.min(acceleration + step, maximum);
            }
            if (i >= transformer.getVisibleMinX() - 1 && i <= transformer.getVisibleMaxX() + 1) {
                point[0] = candle.getX();
                point[1] = sar;
                transformer.valuesToPixels(point);
                canvas.drawCircle(contentRect.left + point[0], contentRect.top + point[1], radius, paint);
            }
        }
    }
}
