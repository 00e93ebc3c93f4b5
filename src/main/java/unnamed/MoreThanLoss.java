/*
 * Immutable value holding a single loss amount, with equality, hashing and text based on that
 * amount.
 */
package unnamed;

public final class MoreThanLoss {
    public final double loss;

    public MoreThanLoss(double loss) {
        this.loss = loss;
    }

    public final double getLoss() {
        return loss;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreThanLoss)) return false;
        MoreThanLoss moreThanLoss = (MoreThanLoss) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode below.
        return Double.compare(loss, moreThanLoss.loss) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(loss);
    }

    @Override
    public String toString() {
        // The text reads "MoreThan", not the class name.
        return "MoreThan(loss=" + loss + ")";
    }
}
