package unnamed;

/**
 * Comparisons of a value against a rule's operand, as the typed conditions (IntegerCondition,
 * BooleanComparator) evaluate them.
 */
public final class Comparison {

    private Comparison() {
    }

    public enum ComparisonOperator {
        EQ, NEQ, LT, GT, LTEQ, GTEQ
    }
}
