/*
 * Room data access for the preferred_instruments table. insert upserts one entity and delete
 * removes rows by symbol, each inside its own transaction on the shared database. getAll returns a
 * Flowable that reruns the select whenever the table changes and maps each row to an
 * InstrumentEntity. Prepared statements are reused through Room's shared-statement and query
 * pools, so each acquire must stay paired with its release.
 */
package unnamed;

import android.database.Cursor;

import com.miralio.storage.entity.InstrumentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import io.reactivex.Flowable;

public final class PreferredInstrumentDao implements FifthDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<InstrumentEntity> insertionAdapter;
    public final SharedSQLiteStatement deleteBySymbolStatement;

    public PreferredInstrumentDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<InstrumentEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, InstrumentEntity entity) {
                // nullif in the insert turns an id of 0 into NULL; for example id 0 with symbol
                // ABC inserts (NULL, 'ABC'), while id 7 inserts (7, 'ABC').
                statement.bindLong(1, entity.getId());
                if (entity.getSymbol() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSymbol());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes and replaces a row that clashes on a unique or primary key
                // instead of raising an error.
                return "INSERT OR REPLACE INTO `preferred_instruments` (`id`,`symbol`) VALUES (nullif(?, 0),?)";
            }
        };
        // The statement that clears the table is built but not kept.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM preferred_instruments";
            }
        };
        deleteBySymbolStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM preferred_instruments WHERE symbol = ?";
            }
        };
    }

    public static RoomDatabase accessDatabase(PreferredInstrumentDao dao) {
        return dao.database;
    }

    @Override
    public void insert(InstrumentEntity entity) {
        // Fails fast when called inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(String symbol) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteBySymbolStatement.acquire();
        if (symbol == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, symbol);
        }
        // The statement is bound before the transaction opens, and the finally block returns it to
        // the shared pool even if execution throws.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySymbolStatement.release(statement);
        }
    }

    @Override
    public Flowable<List<InstrumentEntity>> getAll() {
        // Takes zero bind arguments; the query is held for the life of the Flowable and released
        // only in the callable's finalize.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM preferred_instruments", 0);
        // false marks the query as non-transactional, and the table-name array tells Room which
        // table's invalidations should rerun call.
        return RxRoom.createFlowable(database, false, new String[]{"preferred_instruments"}, new Callable<List<InstrumentEntity>>() {
            @Override
            public List<InstrumentEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(PreferredInstrumentDao.accessDatabase(PreferredInstrumentDao.this), query, false, null);
                List<InstrumentEntity> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int symbolIndex = CursorUtil.getColumnIndexOrThrow(cursor, "symbol");
                    // Presized from getCount; an empty table yields an empty list, not null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String symbol = cursor.getString(symbolIndex);
                        list.add(new InstrumentEntity(id, symbol));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
