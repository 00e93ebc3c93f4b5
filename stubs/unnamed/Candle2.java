package unnamed;

/**
 * Stand-in for the chart engine's candle entry (no file of the first commit holds it; written from
 * its callers: CandleChart, the renderers, ChartPresenter, SymbolChartPresenter, ChartPanel).
 * Prices are floats; x is the candle's position in its CandleDataSet, set when it is added there.
 */
public class Candle2 {

    private final long time;
    private float high;
    private float low;
    private final float open;
    private float close;
    private float x;

    public Candle2(long time, float high, float low, float open, float close) {
        this.time = time;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public long getTime() {
        return time;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    /** The price a line chart draws for this candle: its close. */
    public float getPrice() {
        return close;
    }

    /** The same price, under the name other callers use. */
    public float getY() {
        return getPrice();
    }

    /** The same time, under the name other callers use. */
    public long getTimestamp() {
        return time;
    }
}
