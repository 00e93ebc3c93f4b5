package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the terminal chart's analytics marker (no file of the first commit holds it;
 * the renderer is not rebuilt): a dot on the close of the candle of the point's time, with the
 * point's label above it. Nothing is drawn while point is null.
 */
public class PointRenderer implements ChartRenderer {

    public final CandleDataSet dataSet;
    public Paint pointPaint = new Paint();
    public Paint labelPaint = new Paint();
    public int labelPadding;
    public float strokeWidth;
    public float borderWidth;
    private AnalyticsMarker point;
    public float[] position = new float[2];

    public PointRenderer(CandleDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public AnalyticsMarker getPoint() {
        return point;
    }

    public void setPoint(AnalyticsMarker point) {
        this.point = point;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet candles) {
        if (point == null) {
            return;
        }
        Candle2 candle = null;
        for (Candle2 entry : dataSet.getEntries()) {
            if (entry.getTime() > point.getTimestamp()) {
                break;
            }
            candle = entry;
        }
        if (candle == null) {
            return;
        }
        position[0] = candle.getX();
        position[1] = candle.getPrice();
        transformer.valuesToPixels(position);
        float x = contentRect.left + position[0];
        float y = contentRect.top + position[1];
        canvas.drawCircle(x, y, strokeWidth + borderWidth, pointPaint);
        canvas.drawText(point.getLabel(), x + labelPadding, y - labelPadding, labelPaint);
    }
}
