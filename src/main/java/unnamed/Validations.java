/*
 * Static null checks that throw on null and otherwise return the argument, except requireSet,
 * which throws IllegalStateException naming the class and returns nothing.
 */
package unnamed;

public final class Validations {
    public static <T> void requireSet(T obj, Class<T> clazz) {
        if (obj == null) {
            // Example: null with String.class gives the message java.lang.String must be set.
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * The template is checked only when obj is null, and must hold exactly one %s; a Class value
     * is shown by canonical name, anything else by String.valueOf. Example: template %s missing
     * with String.class gives java.lang.String missing.
     */
    public static <T> T requireNonNull(T obj, String template, Object value) {
        if (obj == null) {
            if (!template.contains("%s")) {
                throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");
            } else if (template.indexOf("%s") != template.lastIndexOf("%s")) {
                throw new IllegalArgumentException("errorMessageTemplate has more than one format specifier");
            } else {
                String valueText;
                if (value instanceof Class) {
                    Class clazz = (Class)value;
                    valueText = clazz.getCanonicalName();
                } else {
                    valueText = String.valueOf(value);
                }

                throw new NullPointerException(template.replace("%s", valueText));
            }
        }
        return obj;
    }
}
