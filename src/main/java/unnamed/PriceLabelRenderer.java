/*
 * Renders price labels and horizontal grid lines for the chart's value axis, reading the visible
 * price range and screen positions from the shared Transformer2. Labels are drawn to the right of
 * the content rect and formatted with the set formatter, or with String.valueOf if none is set.
 * The formatted strings are rebuilt only when the inherited labelsDirty flag is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.miralio.chart.CandleChart;

public class PriceLabelRenderer extends AxisRenderer {
    public String[] labels = new String[0];
    public Transformer2 viewport;
    public CandleChart chart;
    public AxisValueFormatter labelFormatter;
    /**
     * A loop counter shared by computeGridLines and drawLabels.
     */
    public int index;
    public final AxisValueFormatter defaultFormatter = new AxisValueFormatter() {
        @Override
        public String formatAxisValue(float value) {
            return String.valueOf(value);
        }
    };

    public PriceLabelRenderer(CandleChart chart, Transformer2 viewport) {
        super(chart.getContext());

        this.chart = chart;
        this.viewport = viewport;

        this.textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void computeGridLines(float[] coordinates, Entries labels) {
        // Each label takes four floats, x0 y0 x1 y1, forming a line across the content rect at the
        // label's screen y; label 2 fills indices 8 to 11.
        for (index = 0; index < labels.count; index++) {
            coordinates[index * 4] = chart.getContentRect().left;
            coordinates[index * 4 + 1] = viewport.toScreenY(labels.values[index]);
            coordinates[index * 4 + 2] = chart.getContentRect().right;
            coordinates[index * 4 + 3] = viewport.toScreenY(labels.values[index]);
        }
    }

    @Override
    public float getMinValue() {
        return viewport.getVisibleBottom();
    }

    @Override
    public float getMaxValue() {
        return viewport.getVisibleTop();
    }

    @Override
    public void drawLabels(Canvas canvas, Paint paint, Entries labels) {
        if (labelsDirty) {
            // The string array only grows, so a shorter label set reuses the larger array.
            if (this.labels.length < labels.count) {
                this.labels = new String[labels.count];
            }

            for (index = 0; index < labels.count; index++) {
                this.labels[index] = getFormatter().formatAxisValue(labels.values[index]);
            }
        }

        for (index = 0; index < labels.count; index++) {
            float x = chart.getContentRect().right + labelPadding / 2;
            // Adding a third of the text height lowers the baseline so the text sits near its grid
            // line.
            float y = viewport.toScreenY(labels.values[index]) + getTextHeight() / 3;
            canvas.drawText(this.labels[index], x, y, paint);
        }
    }

    public int measureLabelWidth() {
        return (int) (getMaxLabelWidth() + labelPadding);
    }

    public AxisValueFormatter getFormatter() {
        if (labelFormatter != null) {
            return labelFormatter;
        }
        return defaultFormatter;
    }

    public void setFormatter(AxisValueFormatter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }
}
