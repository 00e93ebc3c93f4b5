package unnamed;

/**
 * Stand-in for the chart engine's price band series (no file of the first commit holds it; written
 * from ChartFragment's calls): two prices, or none once cleared.
 */
public class RangeSeries {

    private Float low;
    private Float high;

    public void setValues(float low, float high) {
        this.low = low;
        this.high = high;
    }

    public void clearValues() {
        low = null;
        high = null;
    }

    public boolean hasValues() {
        return low != null && high != null;
    }

    public Float getLow() {
        return low;
    }

    public Float getHigh() {
        return high;
    }
}
