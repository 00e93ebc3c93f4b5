package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Plain stand-in for the terminal chart's level-line renderer (no file of the first commit holds
 * it; the renderer is not rebuilt): a line across the content at the series' price with a label
 * box of labelWidth x labelHeight (plus the text) at the left edge.
 */
public class PriceLineRenderer implements ChartRenderer {

    public Paint fillPaint = new Paint();
    public Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint linePaint = new Paint();
    public int labelPaddingStart;
    public int labelPaddingTop;
    public int labelWidth;
    public int labelHeight;
    public SessionState series;

    public void setSeries(SessionState series) {
        this.series = series;
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (series == null || series.getScore() == null) {
            return;
        }
        float y = contentRect.top + transformer.valueToPixel(series.getScore());
        canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
        String label = series.getLabel();
        if (label != null) {
            float width = Math.max(labelWidth, labelPaint.measureText(label)) + 2 * labelPaddingStart;
            float height = labelHeight + 2 * labelPaddingTop;
            canvas.drawRect(contentRect.left, y - height, contentRect.left + width, y, fillPaint);
            canvas.drawText(label, contentRect.left + labelPaddingStart, y - labelPaddingTop, labelPaint);
        }
    }

    @Override
    public boolean isEnabled() {
        return series != null && series.getScore() != null;
    }

    @Override
    public RendererRange getRange(CandleDataSet dataSet, Float minX, Float maxX) {
        return isEnabled() ? new RendererRange(series.getScore(), series.getScore()) : null;
    }
}
