/*
 * Draws a pulsing marker at the data set's candle point. Each draw maps the candle to pixels and
 * derives an animation phase from the wall clock. It then draws a faded gradient circle that grows
 * from startRadius to endRadius and shrinks back, plus a solid dot of startRadius, both clipped to
 * the content rectangle. Touch and selection are not handled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class PulseIndicator implements ChartRenderer {

    public long startTime = 0l;
    public float[] center = new float[2];
    public Paint frontPaint = new Paint();
    public Paint backPaint = new Paint();
    public float startRadius = 6;
    public float endRadius = 30;
    public int duration = 800;
    public float splitRatio = 0.7f;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public PulseIndicator() {
        frontPaint.setColor(Color.WHITE);
        frontPaint.setAntiAlias(true);

        backPaint.setColor(Color.WHITE);
        backPaint.setAlpha(180);
        backPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet) {
        Candle2 center = dataSet.getCandle();
        if(center == null)
            return;

        // The phase comes from the absolute clock, not from time elapsed since a start, so the
        // pulse moves only while something keeps calling draw.
        startTime = System.currentTimeMillis();
        this.center[0] = center.getX();
        this.center[1] = center.getY();
        transformer.pointValuesToPixel(this.center);

        float factor;
        // With duration 800 and a clock reading ending in 1000 ms, 1000 % 800 = 200, which gives
        // phase 0.25.
        float animation = (float)(startTime % duration) / (float)duration;

        // The rise uses the first 70% of each period and the fall the rest. Phase 0.35 feeds 0.5
        // into the interpolator, and phase 0.85 feeds (1 - 0.85) / 0.3 = 0.5.
        if(animation < splitRatio) {
            factor = interpolator.getInterpolation(animation / splitRatio);
        } else {
            factor = interpolator.getInterpolation((1 - animation)/(1 - splitRatio));
        }

        // With the defaults, factor 0 gives radius 6 and factor 1 gives radius 30.
        float currRadius = startRadius + (factor * (endRadius - startRadius));
        // A new gradient is built every draw. It fades from backPaint's color at the center to
        // transparent at currRadius, and it is set on whatever paint setBackPaint last supplied.
        Shader backgroundShade = new RadialGradient(this.center[0], this.center[1], currRadius, backPaint.getColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP);
        backPaint.setShader(backgroundShade);



        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        int checkPoint = canvas.save();

        canvas.clipRect(contentRect);
        canvas.drawCircle(this.center[0], this.center[1], currRadius, backPaint);
        canvas.drawCircle(this.center[0], this.center[1], startRadius, frontPaint);

        canvas.restoreToCount(checkPoint);
    }

    public void setFrontPaint(Paint frontPaint) {
        this.frontPaint = frontPaint;
    }

    public void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    public void setBackPaint(Paint backPaint) {
        this.backPaint = backPaint;
    }

    public void setEndRadius(float endRadius) {
        this.endRadius = endRadius;
    }

    @Override
    public boolean handlesTouch() {
        return false;
    }

    @Override
    public ChartRenderer.Selection select(CandleDataSet dataSet, Float x, Float y) {
        return null;
    }
}
