package unnamed;

/**
 * A condition "left operator right" over loosely typed values: subclasses convert both sides to
 * their type ({@link #toOperand}) and compare them ({@link #compare}).
 */
public abstract class ComparisonCondition {

    public final Object left;
    public final Comparison.ComparisonOperator operator;
    public final Object right;

    public ComparisonCondition(Object left, Comparison.ComparisonOperator operator, Object right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    /** The value in this condition's type, or null when it does not convert. */
    public abstract Object toOperand(Object value);

    public abstract boolean compare(Object left, Comparison.ComparisonOperator operator, Object right);

    /** Whether the condition holds; both sides are converted first. */
    public boolean evaluate() {
        return compare(toOperand(left), operator, toOperand(right));
    }
}
