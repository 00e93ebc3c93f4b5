package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the terminal chart's band renderer (no file of the first commit holds it; the
 * renderer is not rebuilt): the outline of the price band of rangeSeries across the content, inset
 * by topMargin and bottomMargin. Nothing is drawn while the series is cleared.
 */
public class BandRenderer implements ChartRenderer {

    public Paint paint = new Paint();
    public int topMargin;
    public int bottomMargin;
    public RangeSeries rangeSeries;

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (rangeSeries == null || !rangeSeries.hasValues()) {
            return;
        }
        float lowY = contentRect.top + transformer.valueToPixel(rangeSeries.getLow());
        float highY = contentRect.top + transformer.valueToPixel(rangeSeries.getHigh());
        canvas.drawRect(contentRect.left, Math.min(lowY, highY) + topMargin, contentRect.right,
                Math.max(lowY, highY) - bottomMargin, paint);
    }
}
