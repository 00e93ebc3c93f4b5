/*
 * Room-style data access for the indicators table. The constructor prepares an insert-or-replace
 * adapter and reusable update statements, and each write runs inside a transaction on the shared
 * RoomDatabase. Reads bind their arguments in SQL placeholder order, find columns by name and map
 * each cursor row into an IndicatorEntity, setting the id after construction. The observe method
 * wraps the same query in a Flowable that reruns whenever the indicators table changes, while the
 * other reads run once and release their statement straight away.
 */
package unnamed;

import android.database.Cursor;

import com.miralio.storage.entity.IndicatorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Flowable;

public final class IndicatorDaoImpl implements FirstDao {
    public final RoomDatabase database;
    /**
     * Binds an entity to the six insert placeholders. The 1-based indexes must follow the column
     * list in createQuery.
     */
    public final EntityInsertionAdapter<IndicatorEntity> insertionAdapter;
    /**
     * Compiled once and handed out by acquire, so every caller must release it afterwards.
     */
    public final SharedSQLiteStatement updateSettingsStatement;
    public final SharedSQLiteStatement updateEnabledStatement;

    public IndicatorDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<IndicatorEntity>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, IndicatorEntity entity) {
                // Each nullable string is bound explicitly as NULL rather than passed to
                // bindString.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getLayer() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLayer());
                }
                if (entity.getSymbol() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSymbol());
                }
                if (entity.getProfile() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getProfile());
                }
                // The boolean is stored as 1 or 0, and the reads turn it back with a != 0 test.
                statement.bindLong(5, entity.getEnabled() ? 1L : 0L);
                if (entity.getSettings() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSettings());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes inserting an existing id overwrite that row instead of failing
                // on the key.
                return "INSERT OR REPLACE INTO `indicators` (`id`,`layer`,`symbol`,`profile`,`enabled`,`settings`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.updateSettingsStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE indicators SET settings = ? WHERE id = ?";
            }
        };
        this.updateEnabledStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE indicators SET enabled = ? WHERE id = ?";
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM indicators";
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM indicators WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(IndicatorEntity indicator) {
        // Room check that rejects blocking calls made from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(indicator);
            // endTransaction commits only if this line was reached; if insert throws, the finally
            // block rolls the transaction back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateSettings(String id, String settings) {
        database.assertNotSuspendingTransaction();
        // The shared statement must be released in the finally block, or later acquires cannot
        // reuse it.
        SupportSQLiteStatement statement = updateSettingsStatement.acquire();
        // Parameter 1 is the new settings and parameter 2 is the id, following the SET and WHERE
        // order in the SQL.
        if (settings == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, settings);
        }
        if (id == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id);
        }
        database.beginTransaction();
        try {
            // Returns the number of rows changed. A null id binds NULL, and since id = NULL is
            // never true in SQL, the result is 0.
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            // Released after the transaction ends, so the statement goes back for reuse even when
            // the update throws.
            updateSettingsStatement.release(statement);
        }
    }

    @Override
    public int updateEnabled(String id, boolean enabled) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateEnabledStatement.acquire();
        // The flag is bound as 1 or 0, matching how insert stores it.
        statement.bindLong(1, enabled ? 1L : 0L);
        if (id == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id);
        }
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            updateEnabledStatement.release(statement);
        }
    }

    @Override
    public Flowable<List<IndicatorEntity>> observeBySymbolAndProfile(String profile, String symbol) {
        // The method takes profile first, but the SQL needs symbol as parameter 1 and profile as
        // parameter 2, so the binds below swap them.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM indicators WHERE symbol = ? AND profile = ?", 2);
        // A null symbol or profile binds NULL, which matches no rows, so the stream emits empty
        // lists.
        if (symbol == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, symbol);
        }
        if (profile == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, profile);
        }
        // false means the query runs outside a transaction. The table array tells Room which
        // invalidations rerun the callable, and each rerun emits a fresh list.
        return RxRoom.createFlowable(database, false, new String[]{"indicators"}, new Callable<List<IndicatorEntity>>() {
            @Override
            public List<IndicatorEntity> call() throws Exception {
                // The same bound statement is queried on every rerun, so it cannot be released
                // here.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter;
                    // a missing column throws.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(cursor, "layer");
                    int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
                    int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(cursor, "profile");
                    int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                    int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(cursor, "settings");
                    // Sized to the row count so the list never grows while it is filled.
                    List<IndicatorEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes every column except id, which is set separately on
                        // the next line.
                        IndicatorEntity indicator = new IndicatorEntity(cursor.getString(_cursorIndexOfLayer), cursor.getString(_cursorIndexOfSymbol), cursor.getString(_cursorIndexOfProfile), cursor.getInt(_cursorIndexOfEnabled) != 0, cursor.getString(_cursorIndexOfSettings));
                        indicator.setId(cursor.getString(columnIndexOrThrow));
                        result.add(indicator);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            // The statement is freed only when the callable is finalized, because every emission
            // reuses it.
            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public List<IndicatorEntity> getBySymbol(String profile, String symbol) {
        // Same query and swapped binding order as the observe method, but it runs once on the
        // calling thread.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM indicators WHERE symbol = ? AND profile = ?", 2);
        if (symbol == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, symbol);
        }
        if (profile == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, profile);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(cursor, "layer");
            int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
            int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(cursor, "profile");
            int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(cursor, "settings");
            List<IndicatorEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                IndicatorEntity indicator = new IndicatorEntity(cursor.getString(_cursorIndexOfLayer), cursor.getString(_cursorIndexOfSymbol), cursor.getString(_cursorIndexOfProfile), cursor.getInt(_cursorIndexOfEnabled) != 0, cursor.getString(_cursorIndexOfSettings));
                indicator.setId(cursor.getString(columnIndexOrThrow));
                result.add(indicator);
            }
            return result;
        } finally {
            cursor.close();
            // The cursor is closed before the statement is released, and both happen in finally,
            // so a mapping error still frees them.
            statement.release();
        }
    }

    @Override
    public IndicatorEntity getById(String id) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM indicators WHERE id = ?", 1);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfLayer = CursorUtil.getColumnIndexOrThrow(cursor, "layer");
            int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
            int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(cursor, "profile");
            int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
            int _cursorIndexOfSettings = CursorUtil.getColumnIndexOrThrow(cursor, "settings");
            // Stays null when no row matches. moveToFirst reads only the first row, so any further
            // matches are ignored.
            IndicatorEntity indicator = null;
            if (cursor.moveToFirst()) {
                indicator = new IndicatorEntity(cursor.getString(_cursorIndexOfLayer), cursor.getString(_cursorIndexOfSymbol), cursor.getString(_cursorIndexOfProfile), cursor.getInt(_cursorIndexOfEnabled) != 0, cursor.getString(_cursorIndexOfSettings));
                indicator.setId(cursor.getString(columnIndexOrThrow));
            }
            return indicator;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Static accessor for the database this DAO was built with.
     */
    public static RoomDatabase getDatabase(IndicatorDaoImpl dao) {
        return dao.database;
    }
}
