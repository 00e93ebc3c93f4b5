/*
 * Turns touch input on a CandleChart into changes of the shared viewport. Drags pan the viewport
 * directly and pinches zoom it around the focus point. Flings and spring-backs run on an
 * OverScroller in pixel units, and computeScroll maps them back to data x, so it must be called
 * repeatedly while the scroller is active. A long press switches into selection mode, in which
 * moves are forwarded as x positions until the finger lifts. setListener must run before touch
 * input, since the release, selection and start-edge events call the listener without a null
 * check.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.miralio.chart.CandleChart;

public class ChartTouchController {
    public static final String TAG = "xo1";

    public CandleChart chart;
    public CandleDataSet dataRange;
    public Transformer2 viewport;
    public OverScroller scroller;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public Point contentSize = new Point();
    public boolean isLongPressing = false;
    /**
     * Extra pixels that scrolling may run past the end of the data; each method that computes
     * maxRight adds it.
     */
    public int edgeMargin;
    /**
     * Set once onStartReached has fired, so the notice fires only once per crossing below x 0.
     */
    public boolean atStartEdge;

    public GestureListener listener;

    public ChartTouchController(CandleChart chart, Transformer2 viewport, CandleDataSet dataRange) {
        this.chart = chart;
        this.viewport = viewport;
        this.dataRange = dataRange;
        scroller = new OverScroller(chart.getContext());
        gestureDetector = new GestureDetector(chart.getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(chart.getContext(), scaleListener);
        edgeMargin = DimensionUtils.toPixels(100.0F, chart.getContext());
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            computeContentSize(contentSize);

            int curr = scroller.getCurrX();

            // Maps the pixel offset back to data: with minX 0, span 500 and contentSize.x 5000, an
            // offset of 2000 gives a visible left of 200.
            applyScroll(dataRange.getMinX() + dataRange.getSpanX() * curr / contentSize.x);
        }
    }

    /**
     * Scales each content dimension by total span over visible span: a 1000 px wide rect showing
     * 100 of 500 units gives a width of 5000.
     */
    public final void computeContentSize(Point out) {
        int w = (int) (chart.getContentRect().width() * dataRange.getSpanX() / viewport.getVisibleSpanX());
        int h = (int) (chart.getContentRect().height() * dataRange.getSpanY() / viewport.getVisibleSpanY());
        out.set(w, h);
    }

    public final boolean screenToData(float screenX, float screenY, PointF out) {
        if (!chart.getContentRect().contains((int) screenX, (int) screenY)) {
            return false;
        }

        float x = viewport.getVisibleLeft() + viewport.getVisibleSpanX() * (screenX - chart.getContentRect().left) / chart.getContentRect().width();
        // Screen y grows downward, so the negated height maps the rect's bottom to the visible
        // bottom and its top to the visible top.
        float y = viewport.getVisibleBottom() + viewport.getVisibleSpanY() * (screenY - chart.getContentRect().bottom) / -chart.getContentRect().height();
        out.set(x, y);
        return true;
    }

    public final void settleScroll() {
        isLongPressing = false;
        computeContentSize(contentSize);

        int curr = (int) (contentSize.x * (viewport.getVisibleLeft() - dataRange.getMinX()) / dataRange.getSpanX());
        int maxRight = contentSize.x - chart.getContentRect().width() + edgeMargin;

        // Only an offset outside 0..maxRight springs back; a release within range leaves any
        // running fling alone.
        if (curr < 0 || curr > maxRight) {
            scroller.forceFinished(true);
            scroller.springBack(curr, 0, 0, maxRight, 0, 0);
        }
        listener.onTouchReleased();
    }

    public final void dispatchScroll(float x) {
        listener.onSelectionMoved(x);
    }

    public boolean handleTouch(MotionEvent event) {
        boolean scaleEvent = scaleDetector.onTouchEvent(event);
        boolean gestureEvent = this.gestureDetector.onTouchEvent(event);

        boolean handled = gestureEvent || scaleEvent;

        // Checked after both detectors have seen the event, so every lift ends a long press and
        // settles the scroll.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            settleScroll();
        }

        if (isLongPressing && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dispatchScroll(event.getX());
            handled = true;
        }

        return handled;
    }

    public final void applyScroll(float x) {
        viewport.setVisibleLeft(x);
        // Only a crossing below 0 notifies the listener; the else branch rearms the notice once x
        // is back at 0 or more.
        if (x < 0) {
            if (!atStartEdge) {
                listener.onStartReached();
                atStartEdge = true;
            }
        } else if (x >= 0) {
            atStartEdge = false;
        }
    }

    public void scrollToEnd(boolean animated) {
        // With a zero width there is no pixel range to scroll through.
        if (this.chart.getContentRect().width() == 0) {
            return;
        }

        computeContentSize(contentSize);

        int curr = (int) (contentSize.x * (viewport.getVisibleLeft() - dataRange.getMinX()) / dataRange.getSpanX());
        int maxRight = contentSize.x - chart.getContentRect().width() + edgeMargin;

        if (curr == maxRight) {
            return;
        }

        // Scrolling only moves forward here, so an offset already past maxRight is left alone. The
        // direct path sets the viewport without going through applyScroll, so the listener is not
        // told.
        if (curr < maxRight) {
            if (animated) {
                scroller.forceFinished(true);
                scroller.startScroll(curr, 0, maxRight - curr, 0);
            } else {
                float x = dataRange.getMinX() + dataRange.getSpanX() * maxRight / contentSize.x;
                viewport.setVisibleLeft(x);
            }
        }
    }

    public final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling on touch. Returning true lets the detector deliver the scroll
            // and fling events that follow.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            computeContentSize(contentSize);

            int currX = (int) (contentSize.x * (viewport.getVisibleLeft() - dataRange.getMinX()) / dataRange.getSpanX());

            int maxRight = contentSize.x - chart.getContentRect().width() + edgeMargin;

            scroller.forceFinished(true);
            // Velocity is negated because a leftward swipe must grow the offset; the fling is
            // bounded to 0..maxRight.
            scroller.fling(currX, 0, (int) -velocityX,
                    0, 0, maxRight,
                    0, 0);

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatchScroll(e.getX());
            isLongPressing = true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Converts the pixel distance into data units at the current zoom.
            float dx = distanceX * viewport.getVisibleSpanX() / chart.getContentRect().width();

            computeContentSize(contentSize);
            applyScroll(viewport.getVisibleLeft() + dx);
            return true;
        }
    };

    public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        public PointF focusPoint = new PointF();

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Spreading the fingers from 100 to 200 px halves the visible span, which zooms in.
            float span = detector.getPreviousSpanX() / detector.getCurrentSpanX() * viewport.getVisibleSpanX();
            float fx = scaleDetector.getFocusX();
            float fy = scaleDetector.getFocusY();
            screenToData(fx, fy, focusPoint);

            // Places left so that the data x under the focus stays at the same screen x.
            float left = focusPoint.x - (fx - chart.getContentRect().left) * span / chart.getContentRect().width();

            // The right edge is taken from the unclamped left edge
            float right = left + span;
            left = Math.max(left, dataRange.getMinX());

            viewport.setVisibleRange(left, right);
            return true;
        }
    };

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }
}
