/*
 * Draws a marker overlay on a candle chart. At the marker's pixel position it draws a filled and
 * outlined circle, a dashed vertical guide across the inset area, and a rounded box at the bottom
 * edge holding the marker's time and date. Pixel positions come from the passed Transformer2. The
 * box and text layout rely on widths and a height cached by updateLabels(), which the constructor
 * and setLabelStyle call. Nothing is drawn until setMarker supplies a point.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DateFormat;
import java.util.Date;

public class TimeLabelOverlay implements ChartRenderer {

    public Paint guidePaint = new Paint();
    public Paint circlePaint = new Paint();
    public Paint boxPaint = new Paint();
    public Paint labelPaint = new Paint();

    public Candle2 marker;
    public RectF boxRect = new RectF();
    public Path guidePath = new Path();

    /**
     * Circle radius in pixels, used by both the fill pass and the stroke pass in draw.
     */
    public float radius = 10;
    public int fillColor = 0xFFFFFF00;
    public int strokeColor = 0xFFFFFFFF;

    public DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    public DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * Cached text metrics: draw remeasures timeWidth on each frame but reuses dateWidth and
     * textHeight from updateLabels.
     */
    public int textHeight;
    public int timeWidth;
    public int dateWidth;

    public TimeLabelOverlay() {
        super();
        circlePaint.setColor(0xFFFFFF00);
        circlePaint.setStrokeWidth(3f);
        circlePaint.setAntiAlias(true);

        guidePaint.setColor(0xFFFFFF00);
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(2f);
        guidePaint.setStyle(Paint.Style.STROKE);
        // Dashes 10 pixels long with 5-pixel gaps, starting at phase zero.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        boxPaint.setColor(0xFFFFFF00);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setAntiAlias(true);

        labelPaint.setTextSize(34f);
        labelPaint.setColor(0xFF000000);
        labelPaint.setAntiAlias(true);

        // Metrics must exist before the first draw, because the box size and text offsets are
        // derived from them.
        updateLabels();

    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect mainInsetRect, CandleDataSet input) {
        if (marker == null) return;
        float x = transformer.toPixelX(marker.getX());
        float y = transformer.toPixelY(marker.getY());

        // One paint serves both passes, so color and style are set again on each frame; the stroke
        // pass draws over the fill.
        circlePaint.setColor(fillColor);
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, radius, circlePaint);
        circlePaint.setColor(strokeColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, circlePaint);

        // Reset drops the previous frame's guide before the new vertical line is traced from the
        // top to the bottom of the inset rectangle.
        guidePath.reset();
        guidePath.moveTo(x, mainInsetRect.top);
        guidePath.lineTo(x, mainInsetRect.bottom);
        canvas.drawPath(guidePath, guidePaint);

        // Label box at the bottom edge, sized from the date text measured in updateLabels()
        boxRect.left = x - 0.8f * dateWidth;
        // The box spans 1.6 date widths centred on x; with x = 200 and dateWidth = 100 it runs
        // from 120 to 280.
        boxRect.right = x + 0.8f * dateWidth;
        // Box height is three text heights; with textHeight = 30 and bottom = 500 it runs from 410
        // to 500.
        boxRect.top = mainInsetRect.bottom - 3f * textHeight;
        boxRect.bottom = mainInsetRect.bottom;
        canvas.drawRoundRect(boxRect, 5f, 5f, boxPaint);

        Date date = new Date(marker.getTime());
        // The time width is measured from the actual marker time so that line is centred exactly,
        // while the date line uses the sample width.
        timeWidth = DimensionUtils.textWidth(labelPaint, timeFormat.format(date));
        // Baselines sit 1.6 and 0.3 text heights above the bottom; with textHeight = 30 and bottom
        // = 500 they fall at 452 and 491.
        canvas.drawText(timeFormat.format(date), x - 0.5f * timeWidth, mainInsetRect.bottom - 1.6f * textHeight, labelPaint);
        canvas.drawText(dateFormat.format(date), x - 0.5f * dateWidth, mainInsetRect.bottom - 0.3f * textHeight, labelPaint);
    }

    @Override
    public ChartRenderer.RendererRange getRange(CandleDataSet input, Float x, Float y) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The current moment serves only as sample text for measuring with labelPaint; call this again
     * after changing that paint or either format.
     */
    public final void updateLabels() {
        Date now = new Date();
        String lastTime = timeFormat.format(now);
        String lastDate = dateFormat.format(now);
        timeWidth = DimensionUtils.textWidth(labelPaint, lastTime);
        dateWidth = DimensionUtils.textWidth(labelPaint, lastDate);
        textHeight = DimensionUtils.textHeight(labelPaint, lastTime);
    }

    //<editor-fold desc="setters">
    public void setMarker(Candle2 entry) {
        this.marker = entry;
    }

    public void setCircleStyle(Paint style, int radius, int fillColor, int strokeColor) {
        // Paint.set copies every attribute of style, but draw still overrides the color and style
        // with fillColor and strokeColor on each frame.
        this.circlePaint.set(style);
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public void setGuideStyle(Paint style) {
        this.guidePaint.set(style);
    }

    public void setBoxStyle(Paint style) {
        this.boxPaint.set(style);
    }

    public void setLabelStyle(Paint style) {
        this.labelPaint.set(style);
        // The new style can change the text size, so the cached metrics are measured again.
        updateLabels();
    }
    //</editor-fold>
}
