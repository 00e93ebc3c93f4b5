/*
 * Room-backed access to the invoices table. The constructor prepares reusable SQL against the
 * given database, including an upsert binder that maps an InvoiceEntity onto eleven columns and a
 * shared delete-all statement. clear runs that statement inside a transaction. Type, date and
 * status go through one Converters instance owned by the DAO.
 */
package unnamed;

import com.miralio.storage.entity.InvoiceEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

public final class RoomInvoiceDao implements InvoiceDao {
    public final RoomDatabase database;
    public final Converters converters = new Converters();

    public RoomInvoiceDao(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE makes an insert with a conflicting key overwrite the existing row
        // instead of failing.
        new EntityInsertionAdapter<InvoiceEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
                // Placeholders are 1-based and follow the column order in createQuery. Nullable
                // string fields bind SQL NULL rather than passing null to bindString.
                stmt.bindLong(1, value.getId());
                if (value.getAccountNumber() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAccountNumber());
                }
                stmt.bindDouble(3, value.getCommissionToGet());
                stmt.bindDouble(4, value.getCommissionToPut());
                stmt.bindDouble(5, value.getAmountToGet());
                stmt.bindDouble(6, value.getAmountToPut());
                if (value.getCurrencyToGet() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCurrencyToGet());
                }
                if (value.getCurrencyToPut() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCurrencyToPut());
                }
                // A converted value may be null and is then stored as NULL. The date becomes a
                // Long, and the type and status become Strings.
                final String _tmp = RoomInvoiceDao.getConverters(RoomInvoiceDao.this).fromInvoiceType(value.getType());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                final Long _tmp_1 = RoomInvoiceDao.getConverters(RoomInvoiceDao.this).fromDate(value.getDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_1);
                }
                final String _tmp_2 = RoomInvoiceDao.getConverters(RoomInvoiceDao.this).fromInvoiceStatus(value.getStatus());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `invoices` (`id`,`accountNumber`,`commissionToGet`,`commissionToPut`,`amountToGet`,`amountToPut`,`currencyToGet`,`currencyToPut`,`type`,`date`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM invoices";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM invoices WHERE id = ?";
                return _query;
            }
        };
    }

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Static accessor that the inner binder uses to reach this DAO's converters.
     */
    public static Converters getConverters(RoomInvoiceDao dao) {
        return dao.converters;
    }

    @Override
    public void clear() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        // setTransactionSuccessful is reached only if the delete succeeds; otherwise
        // endTransaction rolls the delete back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released in finally so the shared instance can be reused by the
            // next clear, even after a failure.
            deleteAllStatement.release(_stmt);
        }
    }
}
