/*
 * Room-backed access to the notifications table. clear() deletes every row through a shared
 * statement created in the constructor. getByAccount and getByProfile return Flowables that rerun
 * their SELECT whenever Room reports a change to notifications, and map each row to a
 * NotificationEntity, newest date first. Dates pass through Converters as nullable Long values in
 * both directions.
 */
package unnamed;

import android.database.Cursor;

import com.miralio.storage.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.Date;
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

public final class NotificationDaoImpl implements SecondDao {
    /**
     * Every statement and query runs against this database, and the returned Flowables keep using
     * it after the method has returned.
     */
    public final RoomDatabase database;

    /**
     * A single Converters instance serves both insert binding and query mapping, turning a Date
     * into a nullable Long and back.
     */
    public final Converters converters = new Converters();

    /**
     * Reusable DELETE FROM notifications statement. Each acquire must be paired with a release, as
     * clear() does in its finally block.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public NotificationDaoImpl(RoomDatabase database) {
        this.database = database;
        new EntityInsertionAdapter<NotificationEntity>(database) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts with an existing key replaces it
                // instead of failing. The nine placeholders are filled by position in bind.
                return "INSERT OR REPLACE INTO `notifications` (`id`,`profile`,`account`,`date`,`title`,`message`,`currency`,`change`,`invoice`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotificationEntity value) {
                // SQLite parameter indexes start at 1 and follow the column list: id is 1, profile
                // 2, and so on up to invoice at 9. Every null value is bound as NULL explicitly.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getProfile() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProfile());
                }
                if (value.getAccount() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAccount());
                }
                // The Date is converted first. If the resulting Long is null, column 4 gets NULL;
                // otherwise the number is stored.
                final Long _tmp = converters.fromDate(value.getDate());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getMessage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMessage());
                }
                if (value.getCurrency() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCurrency());
                }
                if (value.getChange() == null) {
                    statement.bindNull(8);
                } else {
                    // change is a boxed Double, so it is checked for null before it is unboxed
                    // into bindDouble.
                    statement.bindDouble(8, value.getChange());
                }
                if (value.getInvoice() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getInvoice());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notifications";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notifications WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void clear() {
        // Room checks here that this blocking call is not being made inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        // The delete runs in its own transaction. endTransaction commits only if
        // setTransactionSuccessful was reached, so an exception from executeUpdateDelete rolls the
        // delete back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, whether or not the delete
            // succeeded, so it can be acquired again later.
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public Flowable<List<NotificationEntity>> getByAccount(String account) {
        // order by date desc puts the newest first. The ordering compares the stored Long values.
        final String _sql = "SELECT * FROM notifications WHERE account = ? order by date desc";
        // Acquires a pooled query with one argument slot. It is not released after each run,
        // because the Flowable reruns this same bound query on every table change.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null account binds NULL, and account = NULL is never true in SQL, so every emission is
        // an empty list.
        if (account == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account);
        }
        // false means the query does not run inside a transaction. The table-name array tells Room
        // which invalidations should call the Callable again.
        return RxRoom.createFlowable(database, false, new String[]{"notifications"}, new Callable<List<NotificationEntity>>() {
            @Override
            public List<NotificationEntity> call() throws Exception {
                // Each emission opens a new cursor, and finally closes it even if mapping a row
                // throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. A missing column throws
                    // instead of reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
                    final int _cursorIndexOfInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice");
                    // getCount sizes the list up front. No matching rows yields an empty list,
                    // never null.
                    final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpProfile;
                        _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
                        final String _tmpAccount;
                        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                        final Long _tmpDate;
                        // Nullable numeric columns are checked with isNull first, because getLong
                        // and getDouble would return 0 for NULL and a missing date would not stay
                        // null.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        // A null Long is passed on unchanged, and Converters decides which Date it
                        // becomes.
                        _tmpDate_1 = converters.toDate(_tmpDate);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpMessage;
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final Double _tmpChange;
                        if (_cursor.isNull(_cursorIndexOfChange)) {
                            _tmpChange = null;
                        } else {
                            _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
                        }
                        final String _tmpInvoice;
                        _tmpInvoice = _cursor.getString(_cursorIndexOfInvoice);
                        // The constructor arguments follow the column order of the insert
                        // statement, from id to invoice.
                        final NotificationEntity _item = new NotificationEntity(_tmpId, _tmpProfile, _tmpAccount, _tmpDate_1, _tmpTitle, _tmpMessage, _tmpCurrency, _tmpChange, _tmpInvoice);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // finalize runs when the garbage collector reclaims the Callable. That is the only
                // point where the pooled query goes back to Room, because the Flowable may call it
                // many times before then.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<NotificationEntity>> getByProfile(String profile) {
        // Same mapping as getByAccount, filtered by profile. A null profile matches no rows.
        final String _sql = "SELECT * FROM notifications where profile = ? order by date desc";
        // Like getByAccount, this query is acquired once and reused for every rerun of the
        // Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (profile == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, profile);
        }
        // It observes the same table as getByAccount, so any write to notifications makes both
        // kinds of subscription read their rows again.
        return RxRoom.createFlowable(database, false, new String[]{"notifications"}, new Callable<List<NotificationEntity>>() {
            @Override
            public List<NotificationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
                    final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfChange = CursorUtil.getColumnIndexOrThrow(_cursor, "change");
                    final int _cursorIndexOfInvoice = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice");
                    // As in getByAccount, no matching rows produce an empty list.
                    final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpProfile;
                        _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
                        final String _tmpAccount;
                        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                        final Long _tmpDate;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null;
                        } else {
                            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate_1;
                        _tmpDate_1 = converters.toDate(_tmpDate);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpMessage;
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final Double _tmpChange;
                        // A NULL change stays null here and does not become 0.0.
                        if (_cursor.isNull(_cursorIndexOfChange)) {
                            _tmpChange = null;
                        } else {
                            _tmpChange = _cursor.getDouble(_cursorIndexOfChange);
                        }
                        final String _tmpInvoice;
                        _tmpInvoice = _cursor.getString(_cursorIndexOfInvoice);
                        final NotificationEntity _item = new NotificationEntity(_tmpId, _tmpProfile, _tmpAccount, _tmpDate_1, _tmpTitle, _tmpMessage, _tmpCurrency, _tmpChange, _tmpInvoice);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query is released only when the garbage collector finalizes this Callable.
                _statement.release();
            }
        });
    }
}
