/*
 * A reusable SupportSQLiteQuery holding SQL text and typed bind arguments, pooled by capacity.
 * acquire takes the smallest pooled statement whose capacity covers the argument count, or creates
 * one, then sets the SQL and count. Callers bind values with 1-based indices, and bindTo replays
 * them onto a real program. release puts the statement back and trims the pool. Pool access in
 * acquire and release is synchronized on the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public class PooledStatement
implements SupportSQLiteQuery,
SupportSQLiteProgram {
    /**
     * Keyed by capacity; a TreeMap allows the ceilingEntry lookup, and holds at most one statement
     * per capacity.
     */
    public static final TreeMap<Integer, PooledStatement> pool = new TreeMap<>();
    public final int capacity;
    public final long[] longArgs;
    /**
     * Type codes per slot: 1 null, 2 long, 3 double, 4 string, 5 blob, read by bindTo to pick the
     * value array.
     */
    public final int[] argTypes;
    public final double[] doubleArgs;
    public final String[] stringArgs;
    public final byte[][] blobArgs;
    public volatile String sql;
    public int count;

    public PooledStatement(int capacity) {
        this.capacity = capacity;
        // Arrays get one extra slot because bind indices start at 1; capacity 3 gives arrays of
        // length 4 using indices 1 to 3.
        int queryLength = 1 + capacity;
        this.argTypes = new int[queryLength];
        this.longArgs = new long[queryLength];
        this.doubleArgs = new double[queryLength];
        this.stringArgs = new String[queryLength];
        this.blobArgs = new byte[queryLength][];
    }

    public static PooledStatement acquire(String query, int argumentCount) {
        TreeMap<Integer, PooledStatement> treeMap = pool;
        synchronized (treeMap) {
            // Picks the smallest capacity of at least argumentCount; with pooled capacities 2 and
            // 8, a request for 5 takes the 8. Removing it first keeps two callers from sharing one
            // statement.
            Map.Entry<Integer, PooledStatement> entry = pool.ceilingEntry(argumentCount);
            if (entry != null) {
                pool.remove(entry.getKey());
                PooledStatement statement = entry.getValue();
                statement.init(query, argumentCount);
                return statement;
            }
        }
        PooledStatement statement = new PooledStatement(argumentCount);
        statement.init(query, argumentCount);
        return statement;
    }

    public static void trimPool() {
        // Beyond 15 entries the pool is cut to 10, dropping the largest capacities first; 16
        // entries lose 6.
        if (pool.size() > 15) {
            int toRemove = pool.size() - 10;
            Iterator<Integer> iterator = pool.descendingKeySet().iterator();
            int i = toRemove;
            while (i-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.argTypes[index] = 5;
        this.blobArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.argTypes[index] = 3;
        this.doubleArgs[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        this.argTypes[index] = 2;
        this.longArgs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        this.argTypes[index] = 1;
    }

    @Override
    public void bindString(int index, String value) {
        this.argTypes[index] = 4;
        this.stringArgs[index] = value;
    }

    @Override
    public void close() {
    }

    @Override
    public String getSql() {
        return this.sql;
    }

    @Override
    public int getArgCount() {
        return this.count;
    }

    @Override
    public void clearBindings() {
        // Resetting every type to 1 makes stale slots bind as NULL; long and double values stay
        // but are ignored, since their type no longer selects them.
        java.util.Arrays.fill(this.argTypes, 1);
        java.util.Arrays.fill(this.stringArgs, null);
        java.util.Arrays.fill(this.blobArgs, null);
        this.sql = null;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Only slots 1 to count are replayed, not the full capacity. A slot never bound in a fresh
        // statement has type 0 and binds nothing.
        int i = 1;
        while (i <= this.count) {
            int argType = this.argTypes[i];
            if (argType != 1) {
                if (argType != 2) {
                    if (argType != 3) {
                        if (argType != 4) {
                            if (argType == 5) {
                                statement.bindBlob(i, this.blobArgs[i]);
                            }
                        } else {
                            statement.bindString(i, this.stringArgs[i]);
                        }
                    } else {
                        statement.bindDouble(i, this.doubleArgs[i]);
                    }
                } else {
                    statement.bindLong(i, this.longArgs[i]);
                }
            } else {
                statement.bindNull(i);
            }
            ++i;
        }
        return;
    }

    public void release() {
        TreeMap<Integer, PooledStatement> treeMap = pool;
        synchronized (treeMap) {
            // put replaces any statement of the same capacity already in the pool.
            pool.put(this.capacity, this);
            PooledStatement.trimPool();
            return;
        }
    }

    /**
     * Earlier bindings stay in place until rebound or cleared with clearBindings.
     */
    public void init(String query, int argumentCount) {
        this.sql = query;
        this.count = argumentCount;
    }
}
