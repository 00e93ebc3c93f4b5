/*
 * Draws a moving diagonal-stripe fill over the chart area to the left of the first candle. A
 * 100-pixel tile bitmap is redrawn at the current offset and repeated by a BitmapShader. A Handler
 * loop moves the offset every 500 ms for as long as that area is visible. The loop stops once the
 * chart no longer starts before the first candle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;

public class StripedLoadingDrawable implements ChartRenderer {

    public Paint shaderPaint = new Paint();
    public RectF bounds = new RectF();

    public int speed = 2;
    public int offset = 0;
    /**
     * Edge length in pixels of the square tile, and the point at which the offset wraps.
     */
    public int stripeSize = 100;
    public int strokeWidth = 40;
    public int strokeColor = Color.parseColor("#30ffffff");
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws into the tile bitmap; draw's own canvas parameter hides this field within that method.
     */
    public Canvas canvas;
    public Handler handler = new Handler();
    private boolean scrolling;
    /**
     * Adds speed to offset and resets it to 0 once it exceeds stripeSize. With speed 2 it runs 2,
     * 4, and so on up to 100, then 102 resets to 0. The task reposts itself until stopScrolling
     * removes it.
     */
    public Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            offset += speed;
            if (offset>stripeSize) {
                offset = 0;
            }
            handler.postDelayed(scrollTask, 500L);
        }
    };

    public StripedLoadingDrawable() {
        // The tile repeats in both directions, so one stripe period covers any area.
        Bitmap bitmap = Bitmap.createBitmap(stripeSize, stripeSize, Bitmap.Config.ARGB_8888);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        canvas = new Canvas(bitmap);
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColor(Color.WHITE);
        shaderPaint.setShader(bitmapShader);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void draw (Canvas canvas, Transformer2 transformer, Rect viewClipRect, CandleDataSet candleDataSet) {
        // Striping appears only when the visible left edge lies before the first candle's x. The
        // rectangle runs from there to the first x and is mapped to pixels by the transformer.
        if (transformer.getLeft() < candleDataSet.getFirstX()) {
            drawStripes();
            startScrolling();
            bounds.set(transformer.getLeft(), transformer.getTop(), candleDataSet.getFirstX(), transformer.getBottom());
            transformer.transform(bounds);
            canvas.drawRect(bounds, shaderPaint);
        } else {
            stopScrolling();
        }
    }

    // Redraws the tile bitmap used by the repeating shader, shifted by the current offset.
    public final void drawStripes() {
        // Clears the tile to transparent before drawing lines at the new offset.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Two lines from bottom to top-right, placed half a stripe either side of offset. At
        // offset 0 they run from x -50 to 50 and from x 50 to 150.
        canvas.drawLine(0 + offset - stripeSize / 2, stripeSize, stripeSize + offset - stripeSize / 2, 0, strokePaint);
        canvas.drawLine(0 + offset + stripeSize / 2, stripeSize, stripeSize + offset + stripeSize / 2, 0, strokePaint);
        // Once the stripes shift right, a third line from x offset-150 to offset-50 fills the gap
        // at the left edge.
        if (offset > 0) {
            canvas.drawLine(offset - stripeSize - stripeSize / 2, stripeSize, offset - stripeSize / 2, 0, strokePaint);
        }
    }

    public final void startScrolling() {
        // draw calls this every frame. Once the loop is running, later calls leave it alone so it
        // keeps its 500 ms cadence.
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, 500L);
    }

    public final void stopScrolling() {
        // Clearing the flag lets the next startScrolling restart the loop.
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public RendererRange getRange (CandleDataSet spans, Float x, Float y) {
        return null;
    }
}
