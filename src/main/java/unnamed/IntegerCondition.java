/*
 * Integer comparison condition: toOperand turns each raw operand into an Integer or null, and
 * compare applies the operator, treating any null operand as a failed match.
 */
package unnamed;

import java.util.Locale;

public class IntegerCondition extends ComparisonCondition {

    public IntegerCondition(Object left, Comparison.ComparisonOperator operator, Object right) {
        super(left, operator, right);
    }

    @Override
    public Object toOperand(Object value) {
        return toInteger(value);
    }

    /**
     * Integers are returned as they are, other Numbers are truncated by intValue (3.9 becomes 3),
     * and Strings are parsed ("12" gives 12). Unparseable text such as "abc" and any other type
     * give null.
     */
    public Integer toInteger(Object value) {
        Integer result = null;
        if (value instanceof Integer) {
            result = (Integer) value;
        } else if (value instanceof Number) {
            result = ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                result = Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * The casts assume both operands are Integer or null, as toInteger produces; anything else
     * throws ClassCastException.
     */
    @Override
    public boolean compare(Object left, Comparison.ComparisonOperator operator, Object right) {
        return compare((Integer) left, operator, (Integer) right);
    }

    public boolean compare(Integer left, Comparison.ComparisonOperator operator, Integer right) {
        // A null operand yields false for every operator, NEQ included, so a missing value never
        // matches.
        if (left == null || right == null) {
            return false;
        }

        switch (operator) {
            case EQ:
                return left.equals(right);
            case NEQ:
                return !left.equals(right);
            case LT:
                return left < right;
            case GT:
                return left > right;
            case LTEQ:
                return left <= right;
            case GTEQ:
                return left >= right;
            // Reached only by an operator without a case above, which raises an error instead of
            // returning a result.
            default:
                throw new UnsupportedOperationException(String.format(Locale.ENGLISH,
                        "Operator %s not supported for Integer data types.", operator));
        }
    }

}
