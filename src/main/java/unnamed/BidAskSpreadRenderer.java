package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miralio.chart.CandleChart;

/**
 * Plain stand-in for the terminal chart's spread renderer (no file of the first commit holds it;
 * the renderer is not rebuilt): fills the area between the two prices of its range (bid and ask)
 * across the content.
 */
public class BidAskSpreadRenderer implements ChartRenderer {

    public final CandleChart chart;
    public Paint paint = new Paint();
    public RangeSeries range;

    public BidAskSpreadRenderer(CandleChart chart) {
        this.chart = chart;
    }

    public void setRange(RangeSeries range) {
        this.range = range;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (range == null || !range.hasValues()) {
            return;
        }
        float lowY = contentRect.top + transformer.valueToPixel(range.getLow());
        float highY = contentRect.top + transformer.valueToPixel(range.getHigh());
        canvas.drawRect(contentRect.left, Math.min(lowY, highY), contentRect.right, Math.max(lowY, highY), paint);
    }
}
