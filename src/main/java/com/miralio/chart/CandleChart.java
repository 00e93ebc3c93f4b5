/*
 * CandleChart is an Android view that draws a scrollable candlestick chart from a CandleDataSet
 * and a Transformer2 viewport, which every renderer, axis and the touch controller share.
 * Renderers are kept in three draw lists: background, clipped to the content rect, and overlay.
 * Every renderer also goes into a combined list, and those renderers together decide the visible
 * price range. While the view is attached, a repeating 16 ms task invalidates the view. Each
 * onDraw recomputes the layout, eases the viewport's Y bounds toward the new price range, then
 * draws the axes and the three layers in order.
 */
package com.miralio.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;
import java.util.List;

import unnamed.Candle2;
import unnamed.AxisRange;
import unnamed.CandleDataSet;
import unnamed.ChartRenderer;
import unnamed.ChartStateListener;
import unnamed.ChartTouchController;
import unnamed.FloatAnimator;
import unnamed.GestureListener;
import unnamed.PriceLabelRenderer;
import unnamed.StripedLoadingDrawable;
import unnamed.Transformer2;
import unnamed.XAxisRenderer;

public class CandleChart extends View {

    /**
     * Extra space kept above the highest price, in the same units as the content rect height;
     * updatePaddingRatios turns it into a fraction of the price span.
     */
    public float contentPaddingTop = 0f;

    public float contentPaddingBottom = 0f;
    /**
     * Returned by computeVisibleRange while there are no candles, so no renderer is asked for a
     * range over an empty data set.
     */
    public AxisRange emptyRange;

    public ChartRenderer dataRenderer;

    /**
     * Fractions of the price span added below and above the visible min and max; they are
     * recomputed on each draw and stay 0 until the content rect has a positive height.
     */
    public float topPaddingRatio = 0f;
    public float bottomPaddingRatio = 0f;


    public CandleDataSet candleDataSet = new CandleDataSet();
    public Transformer2 viewport = new Transformer2();

    public Rect contentRect = new Rect();

    public Handler handler;

    /**
     * topAnimator eases the viewport's minimum Y and bottomAnimator its maximum Y;
     * applyAnimatedRange reads them once per frame.
     */
    public FloatAnimator topAnimator;
    public FloatAnimator bottomAnimator;

    /**
     * Animates the newest candle when an update replaces it; it is cancelled before any new update
     * so two animations never write the same candle.
     */
    public ValueAnimator valueAnimator;

    public XAxisRenderer xAxisRenderer;
    public PriceLabelRenderer yAxisRenderer;

    public ChartTouchController gestureHandler;

    public List<ChartRenderer> overlayRenderers = new LinkedList<>();
    public List<ChartRenderer> backgroundRenderers = new LinkedList<>();
    public List<ChartRenderer> clippedRenderers = new LinkedList<>();
    /**
     * Holds every renderer from all three draw lists; computeVisibleRange only looks at this list,
     * so a renderer added any other way would not affect the price range.
     */
    public List<ChartRenderer> renderers = new LinkedList<>();
    /**
     * Reused on every computeVisibleRange call, so a returned reference changes on the next frame.
     */
    public AxisRange visibleRange = new AxisRange(0f, 0f);
    /**
     * Width in X units of the window shown when candles arrive with no visible candle and a
     * non-positive viewport scale; setViewPortScale keeps it within the viewport's min and max X
     * range.
     */
    public Float viewPortScale = 20f;
    public ChartStateListener chartStateListener;

    public CandleChart(Context context) {
        this(context, null);
    }

    public CandleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CandleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.emptyRange = new AxisRange(0f, 0f);
        // The no-argument Handler binds to the looper of the thread that builds the view, and
        // redrawTask is posted there.
        this.handler = new Handler();
        this.topAnimator = new FloatAnimator(getContext(), new LinearInterpolator());
        this.bottomAnimator = new FloatAnimator(getContext(), new LinearInterpolator());

        initialize();
    }

    /**
     * Clamps the viewport's left edge to the first candle's X, so a viewport scrolled past the
     * start still yields the first candle.
     */
    private Candle2 getFirstVisibleCandle() {
        return candleDataSet.isEmpty() ? null : candleDataSet.getCandleAtX(Math.max(viewport.getVisibleMinX(), candleDataSet.getMinX()));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        gestureHandler.computeScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initialize has already started redrawTask, so removing pending posts before running it
        // again keeps a single 16 ms chain instead of two.
        handler.removeCallbacks(redrawTask);
        redrawTask.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    public void addBackgroundRenderer(ChartRenderer renderer) {
        backgroundRenderers.add(renderer);
        renderers.add(renderer);
    }

    /**
     * Merges new candles and keeps the user's scroll position. The first visible candle and its X
     * offset are captured before the merge, and the viewport is moved back to that candle's new X
     * afterwards. If the right edge was within 2 X units of the last candle, the chart follows the
     * end instead. An empty list clears all candles.
     */
    public void updateCandles(List<Candle2> candles) {
        if (candles.isEmpty()) {
            candleDataSet.clear();
        } else {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }

            if (candles.size() > 0) {
                Candle2 prevCandle = candleDataSet.getLastCandle();
                Candle2 lastCandle = candles.get(candles.size() - 1);

                // The last candle was updated: animate it from its previous values
                if (prevCandle != null && prevCandle.getTime() == lastCandle.getTime()) {
                    final float targetClose = lastCandle.getClose();
                    final float targetHigh = lastCandle.getHigh();
                    final float targetLow = lastCandle.getLow();

                    valueAnimator = ValueAnimator.ofFloat(0, 1f);

                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            lastCandle.setClose(prevCandle.getClose() + (targetClose - prevCandle.getClose()) * animation.getAnimatedFraction());
                            lastCandle.setHigh(prevCandle.getHigh() + (targetHigh - prevCandle.getHigh()) * animation.getAnimatedFraction());
                            lastCandle.setLow(prevCandle.getLow() + (targetLow - prevCandle.getLow()) * animation.getAnimatedFraction());
                        }
                    });

                    // The candle is reset to its previous values before starting, so the first
                    // frame does not jump. For example, previous close 10 and target 12 give a
                    // close of 11 at fraction 0.5.
                    lastCandle.setClose(prevCandle.getClose());
                    lastCandle.setHigh(prevCandle.getHigh());
                    lastCandle.setLow(prevCandle.getLow());

                    valueAnimator.start();
                }
            }

            final Candle2 firstVisibleCandle = getFirstVisibleCandle();


            candleDataSet.addCandles(candles);

            // Distance from the left edge to the anchor candle, for example a left edge at 40.5
            // and a candle at 40 give 0.5, which is added back after the candle's X changes.
            final float rightOffsetFromFirstCandle = firstVisibleCandle != null ? viewport.getVisibleMinX() - firstVisibleCandle.getX() : 0;


            if (firstVisibleCandle == null) {
                if (viewport.getScale() > 0) {
                    viewport.moveToX(0);
                } else {
                    // Shows the last viewPortScale units, clamped at 0: maxX 100, min X range 10
                    // and scale 20 give 80 to 100.
                    viewport.setXRange(
                            Math.max(0, Math.max(candleDataSet.getMaxX(), viewport.getMinXRange()) - viewPortScale),
                            Math.max(candleDataSet.getMaxX(), viewport.getMinXRange())
                    );
                }

            } else {
                if (Math.abs(viewport.getVisibleMaxX() - candleDataSet.getMaxX()) < 2) {
                    gestureHandler.scrollToEnd(true);
                } else {
                    viewport.moveToX(getCandleX(firstVisibleCandle.getTime()) + rightOffsetFromFirstCandle);
                }
            }
        }
    }

    public void addClippedRenderer(ChartRenderer renderer) {
        clippedRenderers.add(renderer);
        renderers.add(renderer);
    }

    public CandleDataSet getCandleDataSet() {
        return candleDataSet;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public ChartRenderer getDataRenderer() {
        return dataRenderer;
    }

    public float getLastCandleX() {
        Candle2 last = candleDataSet.getLastCandle();
        // Returns -1 when there are no candles.
        return last != null ? last.getX() : -1f;
    }

    public Float getViewPortScale() {
        return viewport.getScale();
    }

    public XAxisRenderer getXAxisRenderer() {
        return xAxisRenderer;
    }

    public PriceLabelRenderer getYAxisRenderer() {
        return yAxisRenderer;
    }

    public void addOverlayRenderer(ChartRenderer renderer) {
        overlayRenderers.add(renderer);
        renderers.add(renderer);
    }

    /**
     * Reserves the price label width on the right and the time axis height at the bottom; the
     * rest, inside the view padding, is where candles are drawn and clipped.
     */
    public final void updateContentRect() {
        final int xAxisHeight = xAxisRenderer.measureHeight();
        final int yAxisWidth = yAxisRenderer.measureLabelWidth();

        contentRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight() - yAxisWidth,
                getHeight() - getPaddingBottom() - xAxisHeight
        );
    }

    /**
     * Takes the union of the min and max reported by every enabled renderer over the visible X
     * window, then widens it by the padding ratios. For example, prices 100 to 110 with ratios 0.1
     * bottom and 0.2 top give 99 to 112.
     */
    public AxisRange computeVisibleRange() {
        if (candleDataSet.isEmpty()) return emptyRange;

        float maxCandlePrice = -Float.MAX_VALUE;
        float minCandlePrice = Float.MAX_VALUE;

        for (ChartRenderer renderer : renderers) {
            if (renderer.isEnabled()) {
                ChartRenderer.RendererRange range = renderer.getRange(
                        candleDataSet,
                        viewport.getVisibleMinX(),
                        viewport.getVisibleMaxX());
                if (range != null) {
                    maxCandlePrice = Math.max(maxCandlePrice, range.getMax());
                    minCandlePrice = Math.min(minCandlePrice, range.getMin());
                }
            }
        }

        final float maxMinDiff = maxCandlePrice - minCandlePrice;

        visibleRange.set(
                roundToPrecision(minCandlePrice - bottomPaddingRatio * maxMinDiff),
                roundToPrecision(maxCandlePrice + topPaddingRatio * maxMinDiff)
        );

        return visibleRange;
    }

    // Rounds the value to six decimal places
    public static float roundToPrecision(float value) {
        // 1.2345678 becomes 1234567.8, truncates to 1234567, and the fraction 0.8 rounds up,
        // giving 1.234568.
        final double mul = value * 1000000.f;
        final long truncated = (long) mul;
        final boolean ceil = (mul - truncated) >= 0.5;
        return (ceil ? truncated + 1 : truncated) / 1000000f;
    }

    public final void updatePaddingRatios() {
        if (contentRect.height() > 0) {
            // Contentpadding 30 on a height of 300 gives a ratio of 0.2.
            topPaddingRatio = contentPaddingTop / contentRect.height() * 2f;
            bottomPaddingRatio = contentPaddingBottom / contentRect.height() * 2f;
        }
    }

    public final void applyAnimatedRange() {
        // The viewport's Y bounds change only when the animator's computeValue returns true.
        if (topAnimator.computeValue()) {
            viewport.setMinY(topAnimator.getValue());
        }

        if (bottomAnimator.computeValue()) {
            viewport.setMaxY(bottomAnimator.getValue());
        }
    }

    /**
     * Stops the Y easing and the last-candle animation and empties the data, so the next
     * updateCandles starts from the no-visible-candle path.
     */
    public void clearChart() {
        stopAnimations();

        candleDataSet.clear();
        viewport.reset();

        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    public final void drawRenderers(List<ChartRenderer> renderers, Canvas canvas) {
        for (ChartRenderer renderer : renderers) {
            renderer.draw(canvas, viewport, getContentRect(), candleDataSet);
        }
    }

    public void stopAnimations() {
        topAnimator.abort();
        bottomAnimator.abort();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn, including the axes, while there are no candles.
        if (!candleDataSet.isEmpty()) {
            updateContentRect();
            updatePaddingRatios();
            applyAnimatedRange();
            // Runs after applyAnimatedRange, so this frame uses the current animated Y bounds
            // while the targets for later frames are set.
            updateViewport();

            viewport.setContentSize(contentRect.width(), contentRect.height());


            xAxisRenderer.draw(canvas);
            yAxisRenderer.draw(canvas);

            drawRenderers(backgroundRenderers, canvas);

            // Only the clipped layer is confined to the content rect; restoring the canvas lets
            // overlay renderers draw over the axes area.
            int saveCount = canvas.save();
            canvas.clipRect(contentRect);

            drawRenderers(clippedRenderers, canvas);

            canvas.restoreToCount(saveCount);

            drawRenderers(overlayRenderers, canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when the view is disabled or empty; otherwise the touch controller gets
        // the event first and the framework handles it only if the controller declines.
        return isEnabled() && !candleDataSet.isEmpty() && (gestureHandler.handleTouch(event) || super.onTouchEvent(event));

    }

    public final float getCandleX(long time) {
        Candle2 candle = candleDataSet.getCandleByTime(time);
        // Returns 0 when no candle has this time.
        return candle != null ? candle.getX() : 0f;
    }

    public final void initialize() {
        final ChartRenderer backgroundRenderer = new StripedLoadingDrawable();

        // Added before any data renderer, so it is drawn first within the clipped layer.
        addClippedRenderer(backgroundRenderer);

        xAxisRenderer = new XAxisRenderer(this, viewport, candleDataSet);
        yAxisRenderer = new PriceLabelRenderer(this, viewport);

        gestureHandler = new ChartTouchController(this, viewport, candleDataSet);
        gestureHandler.setListener(new GestureListener() {
            @Override
            public void onSelectionMoved(float x) {
                if (chartStateListener != null) {
                    // Converts the touch pixel into chart X and reports the candle found there;
                    // onTouchReleased reports null to clear the selection.
                    chartStateListener.onCandleSelected(getCandleDataSet().getCandleAtX(viewport.pixelToX(x)));
                }
            }

            @Override
            public void onTouchReleased() {
                if (chartStateListener != null) {
                    chartStateListener.onCandleSelected(null);
                }
            }

            @Override
            public void onStartReached() {
                if (chartStateListener != null) {
                    chartStateListener.onInteraction();
                }
            }
        });

        // Starts the 16 ms redraw loop from the constructor.
        redrawTask.run();
    }

    public void removeRenderer(ChartRenderer renderer) {
        overlayRenderers.remove(renderer);
        backgroundRenderers.remove(renderer);
        clippedRenderers.remove(renderer);
        renderers.remove(renderer);
    }

    public void setCandleEntries(List<Candle2> candles) {
        candleDataSet.clear();
        updateCandles(candles);
    }

    public void setChartStateListener(ChartStateListener chartStateListener) {
        this.chartStateListener = chartStateListener;
    }

    public void setContentPaddingBottom(float contentPaddingBottom) {
        this.contentPaddingBottom = contentPaddingBottom;
    }

    public void setContentPaddingTop(float contentPaddingTop) {
        this.contentPaddingTop = contentPaddingTop;
    }

    public void setDataRenderer(ChartRenderer dataRenderer) {
        // Removes the previous data renderer from every list first; on the first call the previous
        // renderer is still null.
        removeRenderer(this.dataRenderer);
        this.dataRenderer = dataRenderer;
        addClippedRenderer(dataRenderer);
    }

    public void setMaxXRange(float candleCountMax) {
        viewport.setMaxXRange(candleCountMax);
    }

    public void setMinXRange(float candleCountMin) {
        viewport.setMinXRange(candleCountMin);
    }

    public void setRange(float min, float max) {
        viewport.setXRange(min, max);
    }

    public void setViewPortScale(Float viewPortScale) {
        // Values outside the viewport's current min and max X range are ignored without notice.
        if (viewPortScale >= viewport.getMinXRange() && viewPortScale <= viewport.getMaxXRange()) {
            this.viewPortScale = viewPortScale;
        }
    }

    public void updateViewport() {
        final AxisRange newRange = computeVisibleRange();

        // Prepare for animations
        if (viewport.getMinY() == 0 && viewport.getMaxY() == 0) {
            // Just set as initial data
            viewport.setMinY(newRange.getMin());
            viewport.setMaxY(newRange.getMax());
        } else {
            if (viewport.getMinY() != newRange.getMin()) {
                // Starts easing only when the bound actually changed, so an animation that is
                // running is not restarted every frame with the same target.
                topAnimator.start(viewport.getMinY(), newRange.getMin());
            }

            if (viewport.getMaxY() != newRange.getMax()) {
                bottomAnimator.start(viewport.getMaxY(), newRange.getMax());
            }
        }
    }

    public void fitToData() {
        // Fits the whole data set into the X window, from the first candle's X to the last.
        viewport.setXRange(candleDataSet.getMinX(), candleDataSet.getMaxX());
    }


    // Redraws the chart about every 16 ms
    public Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            // The task always reposts itself; only the removeCallbacks call in
            // onDetachedFromWindow stops it.
            invalidate();
            handler.postDelayed(redrawTask, 16);
        }
    };
}
