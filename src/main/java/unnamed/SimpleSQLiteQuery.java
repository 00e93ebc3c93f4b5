/*
 * Wraps a SQL string and an optional argument array for androidx.sqlite. getSql returns the
 * string, getArgCount reports how many arguments will be bound, and bindTo hands the array to the
 * static binders. bindArguments walks the array in order, and bindArgument chooses the typed bind
 * call for each element by its runtime class.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * A {@link SQLiteQuery} with a fixed SQL string and positional bind arguments.
 */
public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
    public final String query;
    /**
     * May be null, which getArgCount and bindArguments both treat as no arguments; the array
     * reference is stored as given.
     */
    public final Object[] bindArgs;

    public SimpleSQLiteQuery(String query, Object[] bindArgs) {
        this.query = query;
        this.bindArgs = bindArgs;
    }

    public SimpleSQLiteQuery(String query) {
        this(query, null);
    }

    @Override
    public String getSql() {
        return query;
    }

    @Override
    public int getArgCount() {
        return bindArgs == null ? 0 : bindArgs.length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        bindArguments(statement, bindArgs);
    }

    public static void bindArguments(
            SupportSQLiteProgram statement, Object[] bindArgs) {
        if (bindArgs == null) return;
        for (int i = 0, size = bindArgs.length; i < size; i++) {
            // SQLite positions are 1-based, so element 0 binds to index 1 and a three-element
            // array fills indices 1 to 3.
            bindArgument(statement, i + 1, bindArgs[i]);
        }
    }

    public static void bindArgument(
            SupportSQLiteProgram statement, int index, Object arg) {
        if (arg == null) {
            statement.bindNull(index);
        } else if (arg instanceof byte[]) {
            statement.bindBlob(index, (byte[]) arg);
        } else if (arg instanceof Float) {
            // Float is widened to double, as the program offers no float binder.
            statement.bindDouble(index, (Float) arg);
        } else if (arg instanceof Double) {
            statement.bindDouble(index, (Double) arg);
        } else if (arg instanceof Long) {
            // Long, Integer, Short and Byte all bind through bindLong; an Integer 7 binds as the
            // long 7.
            statement.bindLong(index, (Long) arg);
        } else if (arg instanceof Integer) {
            statement.bindLong(index, (Integer) arg);
        } else if (arg instanceof Short) {
            statement.bindLong(index, (Short) arg);
        } else if (arg instanceof Byte) {
            statement.bindLong(index, (Byte) arg);
        } else if (arg instanceof String) {
            statement.bindString(index, (String) arg);
        } else if (arg instanceof Boolean) {
            // Booleans are bound as integers on SQLite
            boolean bool = (Boolean) arg;
            statement.bindLong(index, bool ? 1 : 0);
        } else {
            // Any other type, such as Character, fails here after earlier arguments in the same
            // call are already bound.
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                    + " Supported types: null, byte[], float, double, long, int, short, byte,"
                    + " string");
        }
    }
}
