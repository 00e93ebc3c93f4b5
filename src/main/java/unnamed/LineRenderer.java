package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.miralio.chart.CandleChart;

/**
 * Plain stand-in for the chart's price-line renderer (no file of the first commit holds it; the
 * renderer is not rebuilt): a horizontal line across the content at the series' price, with the
 * series' label in a filled box at the right edge. Nothing is drawn while the series has no price.
 * Some members are called under more than one name; each name is answered as called.
 */
public class LineRenderer implements ChartRenderer {

    private final CandleChart chart;
    private Paint fillPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int labelOffset;
    private boolean labelEnabled = true;
    private SessionState series;

    public LineRenderer(CandleChart chart) {
        this.chart = chart;
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        if (series == null || series.getScore() == null) {
            return;
        }
        float y = contentRect.top + transformer.valueToPixel(series.getScore());
        canvas.drawLine(contentRect.left, y, contentRect.right, y, linePaint);
        String label = series.getLabel();
        if (labelEnabled && label != null) {
            float textWidth = labelPaint.measureText(label);
            Paint.FontMetrics metrics = labelPaint.getFontMetrics();
            float left = contentRect.right - textWidth - 2 * labelOffset;
            canvas.drawRect(left, y + metrics.ascent - labelOffset / 2f, contentRect.right,
                    y + metrics.descent + labelOffset / 2f, fillPaint);
            canvas.drawText(label, left + labelOffset, y, labelPaint);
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

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    public void setLabelPaint(Paint labelPaint) {
        this.labelPaint = labelPaint;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }

    public boolean getLabelEnabled() {
        return labelEnabled;
    }

    public void setLabelEnabled(boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
    }

    public SessionState getSeries() {
        return series;
    }

    public void setSeries(SessionState series) {
        this.series = series;
    }

    // Same members under the names other callers use.

    public void setBackgroundPaint(Paint paint) {
        setFillPaint(paint);
    }

    public void setTextPaint(Paint paint) {
        setLabelPaint(paint);
    }

    public void setLabelPadding(int padding) {
        setLabelOffset(padding);
    }

    public void setLimit(SessionState limit) {
        setSeries(limit);
    }

    public SessionState getItem() {
        return getSeries();
    }

    public void setItem(SessionState item) {
        setSeries(item);
    }
}
