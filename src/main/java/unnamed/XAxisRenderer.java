package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.miralio.chart.CandleChart;

/**
 * Plain stand-in for the candle chart's time axis (no file of the first commit holds it; the
 * renderer is not rebuilt): vertical grid lines at a few visible x positions, each labelled below
 * the content with its candle's time through the TimeFormatter.
 */
public class XAxisRenderer extends AxisRenderer {

    private final CandleChart chart;
    private final Transformer2 viewport;
    private final CandleDataSet dataSet;
    private TimeFormatter timeFormatter = value -> String.valueOf(value);

    public XAxisRenderer(CandleChart chart, Transformer2 viewport, CandleDataSet dataSet) {
        super(chart.getContext());
        this.chart = chart;
        this.viewport = viewport;
        this.dataSet = dataSet;
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void computeGridLines(float[] coordinates, Entries labels) {
        for (int i = 0; i < labels.count; i++) {
            float x = chart.getContentRect().left + viewport.toPixelX(labels.values[i]);
            coordinates[i * 4] = x;
            coordinates[i * 4 + 1] = chart.getContentRect().top;
            coordinates[i * 4 + 2] = x;
            coordinates[i * 4 + 3] = chart.getContentRect().bottom;
        }
    }

    @Override
    public float getMinValue() {
        return viewport.getVisibleMinX();
    }

    @Override
    public float getMaxValue() {
        return viewport.getVisibleMaxX();
    }

    @Override
    public void drawLabels(Canvas canvas, Paint paint, Entries labels) {
        float y = chart.getContentRect().bottom + labelPadding / 2 + getTextHeight();
        for (int i = 0; i < labels.count; i++) {
            Candle2 candle = dataSet.getEntryForX(labels.values[i]);
            if (candle != null) {
                float x = chart.getContentRect().left + viewport.toPixelX(labels.values[i]);
                canvas.drawText(timeFormatter.format(candle.getTime()), x, y, paint);
            }
        }
    }

    /** The height the labels take below the content; 0 while they are disabled. */
    public int measureHeight() {
        return getLabelsEnabled() ? (int) (getTextHeight() + labelPadding) : 0;
    }

    public TimeFormatter getTimeFormatter() {
        return timeFormatter;
    }

    public void setTimeFormatter(TimeFormatter timeFormatter) {
        this.timeFormatter = timeFormatter;
        refresh();
    }

    /** Makes the labels format again on the next draw. */
    public void refresh() {
        labelsDirty = true;
    }
}
