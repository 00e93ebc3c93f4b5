package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart engine's candle set (no file of the first commit holds it; written from
 * its callers). Candles are kept in time order and candle i has x = i. Some members are called
 * under more than one name; each name is answered as called (see the end of the class).
 */
public class CandleDataSet {

    private final List<Candle2> entries = new ArrayList<>();

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Merges candles in: one with the time of a held candle replaces it, the others are added;
     * then the set is ordered by time again and x renumbered.
     */
    public void addCandles(List<Candle2> candles) {
        for (Candle2 candle : candles) {
            int index = indexOfTime(candle.getTime());
            if (index >= 0) {
                entries.set(index, candle);
            } else {
                entries.add(candle);
            }
        }
        entries.sort((a, b) -> Long.compare(a.getTime(), b.getTime()));
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setX(i);
        }
    }

    private int indexOfTime(long time) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getTime() == time) {
                return i;
            }
        }
        return -1;
    }

    public List<Candle2> getEntries() {
        return entries;
    }

    /** The candle nearest to x, or null when x lies outside the set. */
    public Candle2 getEntryForX(float x) {
        int index = Math.round(x);
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public Candle2 getCandleByTime(long time) {
        int index = indexOfTime(time);
        return index >= 0 ? entries.get(index) : null;
    }

    public Candle2 getLastCandle() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public float getMinX() {
        return 0f;
    }

    public float getMaxX() {
        return Math.max(0, entries.size() - 1);
    }

    /** Never below 1, as callers divide by it. */
    public float getSpanX() {
        return Math.max(1f, getMaxX() - getMinX());
    }

    /** From the lowest low to the highest high; never below a tiny positive span. */
    public float getSpanY() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Candle2 candle : entries) {
            min = Math.min(min, candle.getLow());
            max = Math.max(max, candle.getHigh());
        }
        return entries.isEmpty() ? 1f : Math.max(max - min, 1e-6f);
    }

    // Same members under the names other callers use.

    public Candle2 getCandleAtX(float x) {
        return getEntryForX(x);
    }

    public Candle2 getEntry(int index) {
        return getEntryForX(index);
    }

    public Candle2 getCandle() {
        return getLastCandle();
    }

    public float getXMin() {
        return getMinX();
    }

    public float getXMax() {
        return getMaxX();
    }

    public float getFirstX() {
        return getMinX();
    }
}
