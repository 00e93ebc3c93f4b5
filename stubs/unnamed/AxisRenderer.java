package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the chart engine's axis base (no file of the first commit holds it; written from
 * its subclasses and callers: PriceLabelRenderer, XAxisRenderer, the chart screens). draw() spreads
 * a few evenly spaced values over getMinValue()..getMaxValue(), lets the subclass place a grid line
 * for each, draws the lines with axisPaint and, when labels are enabled, the labels. Some members
 * are called under more than one name; each name is answered as called (end of the class).
 */
public abstract class AxisRenderer {

    /** Evenly spaced values of the axis; values holds count of them. */
    public static class Entries {
        public int count;
        public float[] values = new float[0];
    }

    public static final int LABEL_COUNT = 5;

    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint gridPaint = new Paint();
    private boolean labelsEnabled = true;
    /** Set when the values changed since the labels were last formatted. */
    protected boolean labelsDirty = true;
    protected float labelPadding;
    private int width;

    private final Entries entries = new Entries();
    private float[] gridCoordinates = new float[0];

    public AxisRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10f * density);
        textPaint.setColor(Color.GRAY);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        labelPadding = 8f * density;
    }

    public abstract void computeGridLines(float[] coordinates, Entries labels);

    public abstract float getMinValue();

    public abstract float getMaxValue();

    public abstract void drawLabels(Canvas canvas, Paint paint, Entries labels);

    public void draw(Canvas canvas) {
        computeEntries();
        if (gridCoordinates.length < entries.count * 4) {
            gridCoordinates = new float[entries.count * 4];
        }
        computeGridLines(gridCoordinates, entries);
        canvas.drawLines(gridCoordinates, 0, entries.count * 4, gridPaint);
        if (labelsEnabled) {
            drawLabels(canvas, textPaint, entries);
            labelsDirty = false;
        }
    }

    public final void computeEntries() {
        float min = getMinValue();
        float max = getMaxValue();
        if (entries.values.length != LABEL_COUNT) {
            entries.values = new float[LABEL_COUNT];
        }
        entries.count = max > min ? LABEL_COUNT : 0;
        for (int i = 0; i < entries.count; i++) {
            float value = min + (max - min) * (i + 0.5f) / LABEL_COUNT;
            if (entries.values[i] != value) {
                entries.values[i] = value;
                labelsDirty = true;
            }
        }
    }

    public float getTextHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** The width set with setWidth, or that of a typical price label. */
    public float getMaxLabelWidth() {
        return labelsEnabled ? Math.max(width, textPaint.measureText("0000.00000")) : 0f;
    }

    public boolean getLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
        labelsDirty = true;
    }

    public int getLabelColor() {
        return textPaint.getColor();
    }

    public void setLabelColor(int color) {
        textPaint.setColor(color);
    }

    public Paint getAxisPaint() {
        return gridPaint;
    }

    public void setAxisPaint(Paint paint) {
        gridPaint.set(paint);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    // Same members under the names other callers use.

    public boolean isEnabled() {
        return getLabelsEnabled();
    }

    public void setEnabled(boolean enabled) {
        setLabelsEnabled(enabled);
    }

    public void setGridEnabled(boolean enabled) {
        setLabelsEnabled(enabled);
    }

    public void setTextColor(int color) {
        setLabelColor(color);
    }

    public void setGridPaint(Paint paint) {
        setAxisPaint(paint);
    }
}
