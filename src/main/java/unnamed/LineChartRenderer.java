/*
 * Draws seven horizontal level lines across a chart: three supports in green, three resistances in
 * red and a pivot in white. Each line can be labelled at its right end. setData stores the levels
 * and precomputes the min-to-max range over all seven, which getRange reports so the value axis
 * can include them. draw maps each level to a pixel y through the Transformer2 and draws nothing
 * until data is set. The paint setters copy attributes into the owned paints.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LineChartRenderer implements ChartRenderer {
    public boolean drawLabels = true;
    /**
     * Gap in pixels between a line and its label. The constructor replaces this default of 5 with
     * 2 dp.
     */
    public float labelPadding = 5;
    public Paint greenPaintA = new Paint();
    public Paint greenPaintB = new Paint();
    public Paint greenPaintC = new Paint();
    public Paint redPaintA = new Paint();
    public Paint redPaintB = new Paint();
    public Paint redPaintC = new Paint();
    public Paint whitePaint = new Paint();
    public Paint textPaint = new Paint();

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect chartRect, CandleDataSet chartSeries) {
        // Nothing is drawn before setData, or after setData(null).
        if (data == null) {
            return;
        }
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getSupport1()), data.getSupport1Label(), greenPaintA);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getSupport2()), data.getSupport2Label(), greenPaintB);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getSupport3()), data.getSupport3Label(), greenPaintC);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getResistance1()), data.getResistance1Label(), redPaintA);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getResistance2()), data.getResistance2Label(), redPaintB);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getResistance3()), data.getResistance3Label(), redPaintC);
        drawLabeledLine(canvas, chartRect, transformer.valueToPixel(data.getPivot()), data.getPivotLabel(), whitePaint);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Ignores the visible range arguments and returns the range computed in setData, which is null
     * while there is no data.
     */
    @Override
    public ChartRenderer.RendererRange getRange(CandleDataSet chartSeries, Float visibleMinRange, Float visibleMaxRange) {
        return valueRange;
    }

    /**
     * Draws the line across the full width of chartRect at y = top, then right-aligns the label
     * just above it. Example: a right edge of 1000, a label 80 px wide, stroke 2 and padding 4 put
     * the text at x 920 with baseline top - 6.
     */
    public final void drawLabeledLine(Canvas canvas, Rect chartRect, float top, String text, Paint paint) {
        canvas.drawLine(chartRect.left, top, chartRect.right, top, paint);
        if (drawLabels) {
            float textWidth = DimensionUtils.textWidth(textPaint, text);
            // textPaint is shared by all seven labels, so it takes the line's colour before each
            // label is drawn.
            textPaint.setColor(paint.getColor());
            // Raising the baseline by the stroke width plus the padding keeps the glyphs clear of
            // the line.
            canvas.drawText(text, chartRect.right - textWidth, top - paint.getStrokeWidth() - labelPadding,
                textPaint);
        }
    }

    public AnalyticsLevels data;
    public ChartRenderer.RendererRange valueRange;

    public LineChartRenderer(Context context) {
        labelPadding = DimensionUtils.dpToPx(2, context);
        greenPaintA.setColor(Color.GREEN);
        greenPaintA.setStyle(Paint.Style.STROKE);
        greenPaintA.setStrokeWidth(2.0f);
        // Paint.set copies every attribute, so B and C start as independent copies of A and can be
        // restyled separately later.
        greenPaintB.set(greenPaintA);
        greenPaintC.set(greenPaintA);
        redPaintA.setColor(Color.RED);
        redPaintA.setStyle(Paint.Style.STROKE);
        redPaintA.setStrokeWidth(2.0f);
        redPaintB.set(redPaintA);
        redPaintC.set(redPaintA);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(2.0f);
        // Paint text size is in pixels, so 32 does not scale with screen density.
        textPaint.setTextSize(32.0f);
        textPaint.setAntiAlias(true);
    }

    /**
     * Computes the range once per data change, so getRange does no work of its own. Example:
     * supports 90, 95 and 98, pivot 100 and resistances 102, 105 and 110 give a range from 90 to
     * 110.
     */
    public void setData(AnalyticsLevels data) {
        this.data = data;
        if (data == null) {
            valueRange = null;
        } else {
            List<Float> values = Arrays.asList(data.getSupport1(), data.getSupport2(),
                data.getSupport3(), data.getPivot(), data.getResistance1(), data.getResistance2(), data.getResistance3());
            valueRange = new ChartRenderer.RendererRange(Collections.min(values), Collections.max(values));
        }
    }

    public void setWhitePaint(Paint whitePaint) {
        // Copies the attributes, so later changes to the argument do not affect drawing.
        this.whitePaint.set(whitePaint);
    }

    public void setGreenPaintA(Paint greenPaint) {
        this.greenPaintA.set(greenPaint);
    }

    public void setGreenPaintB(Paint greenPaint) {
        this.greenPaintB.set(greenPaint);
    }

    public void setGreenPaintC(Paint greenPaint) {
        this.greenPaintC.set(greenPaint);
    }

    /**
     * Applies one style to all three support lines.
     */
    public void setGreenPaints(Paint greenPaint) {
        setGreenPaintA(greenPaint);
        setGreenPaintB(greenPaint);
        setGreenPaintC(greenPaint);
    }

    public void setRedPaintA(Paint redPaint) {
        this.redPaintA.set(redPaint);
    }

    public void setRedPaintB(Paint redPaint) {
        this.redPaintB.set(redPaint);
    }

    public void setRedPaintC(Paint redPaint) {
        this.redPaintC.set(redPaint);
    }

    /**
     * Applies one style to all three resistance lines.
     */
    public void setRedPaints(Paint redPaint) {
        setRedPaintA(redPaint);
        setRedPaintB(redPaint);
        setRedPaintC(redPaint);
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint.set(textPaint);
    }
}
