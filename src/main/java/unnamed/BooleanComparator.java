/*
 * Compares Boolean operands for a ComparisonCondition. Operands may be Booleans or the
 * case-insensitive strings "true" and "false"; only equality and inequality are supported.
 */
package unnamed;

import java.util.Locale;

/**
 * Implements the Boolean rules for comparisons.
 */
public class BooleanComparator extends ComparisonCondition {

    public BooleanComparator(Object object, Comparison.ComparisonOperator operator, Object object2) {
        super(object, operator, object2);
    }

    @Override
    public boolean compare(Object object, Comparison.ComparisonOperator operator, Object object2) {
        // The casts throw ClassCastException for any non-null argument that is not a Boolean.
        return compare((Boolean) object, operator, (Boolean) object2);
    }

    @Override
    public Object toOperand(Object object) {
        return toBoolean(object);
    }

    public Boolean toBoolean(Object object) {
        if (object instanceof Boolean) {
            return (Boolean)object;
        }
        if (object instanceof String) {
            String value = (String)object;
            if ("true".equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
        }
        // Any other type, or a string such as "yes" or "1", yields null, which the comparison then
        // treats as no match.
        return null;
    }

    public boolean compare(Boolean alert, Comparison.ComparisonOperator operator, Boolean instrument) {
        // A null on either side gives false for every operator, including NEQ.
        if (alert == null || instrument == null) {
            return false;
        }
        switch (operator) {
            case EQ: {
                return alert == instrument;
            }
            case NEQ: {
                return alert != instrument;
            }
            default: {
                // Any other operator, such as an ordering one, throws here before any comparison
                // happens.
                throw new UnsupportedOperationException(
                        String.format(Locale.ENGLISH, "Operator %s not supported for Boolean data types.", operator));
            }
        }
    }
}
