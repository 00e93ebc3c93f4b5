/*
 * Immutable Gson-mapped value with paired pips, percent and absolute movements, using value-based
 * equals and hashCode.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class MovementsDto {
    @SerializedName("pips_2")
    public final long pips2;
    @SerializedName("pips_1")
    public final long pips1;
    @SerializedName("percent_1")
    public final double percent1;
    @SerializedName("percent_2")
    public final double percent2;
    @SerializedName("absolute_2")
    public final double absolute2;
    @SerializedName("absolute_1")
    public final double absolute1;

    public final long getPips2() {
        return this.pips2;
    }

    public final long getPips1() {
        return this.pips1;
    }

    public final double getPercent1() {
        return this.percent1;
    }

    public final double getPercent2() {
        return this.percent2;
    }

    public final double getAbsolute2() {
        return this.absolute2;
    }

    public final double getAbsolute1() {
        return this.absolute1;
    }

    /**
     * Parameter order is pips2, pips1, percent1, percent2, absolute2, absolute1. These are not
     * grouped as pairs, so callers must follow this order exactly.
     */
    public MovementsDto(long pips2, long pips1, double percent1, double percent2, double absolute2, double absolute1) {
        this.pips2 = pips2;
        this.pips1 = pips1;
        this.percent1 = percent1;
        this.percent2 = percent2;
        this.absolute2 = absolute2;
        this.absolute1 = absolute1;
    }

    @Override
    public String toString() {
        return "Movements(pips2=" + this.pips2 + ", pips1=" + this.pips1 + ", percent1=" + this.percent1 + ", percent2=" + this.percent2 + ", absolute2=" + this.absolute2 + ", absolute1=" + this.absolute1 + ")";
    }

    @Override
    public int hashCode() {
        long bits = this.pips2;
        // Folds the long's high 32 bits onto its low 32. For example, bits 0x1_00000002 give
        // 0x1_00000002 ^ 0x1, which casts to 3.
        int pips2Hash = (int)(bits ^ bits >>> 32);
        bits = this.pips1;
        // The byte is promoted to int in the arithmetic, and products wrap on overflow.
        byte prime = 31;
        int pips1Hash = (int)(bits ^ bits >>> 32);
        // doubleToLongBits treats all NaNs alike and separates 0.0 from -0.0, in line with
        // Double.compare in equals.
        bits = Double.doubleToLongBits(this.percent1);
        int percent1Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.percent2);
        int percent2Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.absolute2);
        int absolute2Hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.absolute1);
        // Combines the field hashes with factor 31 in the order pips2, pips1, percent1, percent2,
        // absolute2, absolute1. All-zero fields hash to 0.
        return ((((pips2Hash * prime + pips1Hash) * prime + percent1Hash) * prime + percent2Hash) * prime + absolute2Hash) * prime + (int)(bits ^ bits >>> 32);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MovementsDto) {
                MovementsDto movements = (MovementsDto)other;
                // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, so equal objects
                // always share a hash code.
                if (this.pips2 == movements.pips2 && this.pips1 == movements.pips1 && Double.compare(this.percent1, movements.percent1) == 0 && Double.compare(this.percent2, movements.percent2) == 0 && Double.compare(this.absolute2, movements.absolute2) == 0 && Double.compare(this.absolute1, movements.absolute1) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
