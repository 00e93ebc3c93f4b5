package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Something the candle chart draws over its content: candles, indicators, overlays. Only
 * {@link #draw} is required; by default a renderer contributes the range of the visible candles to
 * the visible price range ({@link #isEnabled}, {@link #getRange}), and one that answers touches says
 * so in {@link #handlesTouch} and gives the hit in {@link #select}.
 */
public interface ChartRenderer {

    void draw(Canvas canvas, Transformer2 transformer, Rect contentRect, CandleDataSet dataSet);

    /**
     * Whether {@link #getRange} takes part in the visible price range. Renderers take part unless
     * they say otherwise (the decorations that follow the candles return false).
     */
    default boolean isEnabled() {
        return true;
    }

    /**
     * The prices this renderer needs visible between minX and maxX, or null for none. By default
     * those of the candles there: their lowest low to their highest high.
     */
    default RendererRange getRange(CandleDataSet dataSet, Float minX, Float maxX) {
        RendererRange range = null;
        for (int i = (int) Math.floor(minX); i <= maxX; i++) {
            Candle2 candle = i >= 0 ? dataSet.getEntryForX(i) : null;
            if (candle != null) {
                range = range == null
                        ? new RendererRange(candle.getLow(), candle.getHigh())
                        : new RendererRange(Math.min(range.getMin(), candle.getLow()), Math.max(range.getMax(), candle.getHigh()));
            }
        }
        return range;
    }

    default boolean handlesTouch() {
        return false;
    }

    /** What a touch at (x, y) hits, or null when it hits nothing of this renderer. */
    default Selection select(CandleDataSet dataSet, Float x, Float y) {
        return null;
    }

    /** A closed price interval. */
    final class RendererRange {
        private final float min;
        private final float max;

        public RendererRange(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public float getMax() {
            return max;
        }
    }

    /** The point of the chart that a touch selected, in chart values. */
    final class Selection {
        private final float x;
        private final float y;

        public Selection(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
