/*
 * An immutable value holding a last price, a pivot, and three support and three resistance levels,
 * with Gson keys matching the field names. equals checks all eight doubles with Double.compare,
 * and hashCode folds the same eight values in the same order, so the two stay consistent: NaN
 * equals NaN, and 0.0 differs from -0.0 in both methods.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class PivotLevels {

    @SerializedName("last")
    public final double last;

    @SerializedName("resistance3")
    public final double resistance3;

    @SerializedName("pivot")
    public final double pivot;

    @SerializedName("support3")
    public final double support3;

    @SerializedName("resistance2")
    public final double resistance2;

    @SerializedName("resistance1")
    public final double resistance1;

    @SerializedName("support2")
    public final double support2;

    @SerializedName("support1")
    public final double support1;

    /**
     * The parameter order is not level order: last, resistance3, pivot, support3, resistance2,
     * resistance1, support2, support1. Since every parameter is a double, passing them in the
     * wrong order still compiles.
     */
    public PivotLevels(double last, double resistance3, double pivot, double support3, double resistance2, double resistance1, double support2, double support1) {
        this.last = last;
        this.resistance3 = resistance3;
        this.pivot = pivot;
        this.support3 = support3;
        this.resistance2 = resistance2;
        this.resistance1 = resistance1;
        this.support2 = support2;
        this.support1 = support1;
    }

    public final double getLast() {
        return last;
    }

    public final double getPivot() {
        return pivot;
    }

    public final double getResistance1() {
        return resistance1;
    }

    public final double getResistance2() {
        return resistance2;
    }

    public final double getResistance3() {
        return resistance3;
    }

    public final double getSupport1() {
        return support1;
    }

    public final double getSupport2() {
        return support2;
    }

    public final double getSupport3() {
        return support3;
    }

    /**
     * Uses the label Levels rather than the class name and lists the fields in constructor order.
     */
    public String toString() {
        return "Levels(last=" + this.last + ", resistance3=" + this.resistance3 + ", pivot=" + this.pivot + ", support3=" + this.support3 + ", resistance2=" + this.resistance2 + ", resistance1=" + this.resistance1 + ", support2=" + this.support2 + ", support1=" + this.support1 + ")";
    }

    public int hashCode() {
        // Each double is hashed the way Double.hashCode does it: the high 32 bits are XORed with
        // the low 32, because >>> binds tighter than ^. doubleToLongBits maps every NaN to one bit
        // pattern, so all NaNs hash alike.
        long bits = Double.doubleToLongBits(this.last);
        int lastHash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.resistance3);
        int resistance3Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.pivot);
        int pivotHash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.support3);
        int support3Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.resistance2);
        int resistance2Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.resistance1);
        int resistance1Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.support2);
        int support2Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.support1);
        int support1Hash = (int)(bits ^ bits >>> 32);
        // Combines the eight hashes with a multiplier of 31 in field order, and int overflow
        // simply wraps. For example, support2Hash = 1 with every other hash 0 gives 31, and
        // support1Hash = 5 with the rest 0 gives 5.
        return ((((((lastHash * 31 + resistance3Hash) * 31 + pivotHash) * 31 + support3Hash) * 31 + resistance2Hash) * 31 + resistance1Hash) * 31 + support2Hash) * 31 + support1Hash;
    }

    public boolean equals(Object other) {
        // The same reference returns true at once. Otherwise only another PivotLevels whose eight
        // fields all compare equal returns true; null and other types return false.
        if(this != other) {
            if(other instanceof PivotLevels) {
                PivotLevels that = (PivotLevels)other;
                if(Double.compare(this.last, that.last) == 0 && 
                   Double.compare(this.resistance3, that.resistance3) == 0 && 
                   Double.compare(this.pivot, that.pivot) == 0 && Double.compare(this.support3, that.support3) == 0 && 
                   Double.compare(this.resistance2, that.resistance2) == 0 && Double.compare(this.resistance1, that.resistance1) == 0 && 
                   Double.compare(this.support2, that.support2) == 0 && Double.compare(this.support1, that.support1) == 0) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
