/*
 * Room-backed storage of order-history rows keyed by account number. An insertion adapter writes
 * OrderEntity fields into an INSERT OR REPLACE, a shared prepared statement deletes one account's
 * rows, and loadOrders maps a SELECT cursor back into entities inside an RxJava Single. The delete
 * and save methods block and each run in their own database transaction, while the read runs only
 * when the returned Single is subscribed. The constructor builds the database handle, adapter and
 * delete statement once, and every call shares them.
 */
package unnamed;

import android.database.Cursor;

import com.miralio.storage.entity.OrderEntity;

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
import io.reactivex.Single;

public final class OrderHistoryDaoImpl implements OrderStorage {
  /**
   * Database that every query and transaction here runs against; the anonymous query callable
   * reaches it through getDatabase.
   */
  public final RoomDatabase __db;
  /**
   * Binds one OrderEntity per execution of the insert statement and is reused by every saveOrders
   * call.
   */
  public final EntityInsertionAdapter<OrderEntity> __insertAdapterOfOrderEntity;
  /**
   * Acquired and released around each deleteOrders call, so the compiled delete is reused rather
   * than rebuilt.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteOrders;

  public OrderHistoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOrderEntity = new EntityInsertionAdapter<OrderEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, OrderEntity value) {
        // Placeholders are numbered from 1 in the column order of the INSERT below, so a new
        // entity field needs both a new column in the query and a bind at the matching index.
        stmt.bindLong(1, value.getTicket());
        // Nullable text columns bind SQL NULL instead of passing null to bindString.
        if (value.getAccountNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountNumber());
        }
        stmt.bindLong(3, value.getType());
        stmt.bindDouble(4, value.getPrice());
        stmt.bindDouble(5, value.getVolume());
        if (value.getSymbol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSymbol());
        }
        stmt.bindDouble(7, value.getSl());
        stmt.bindDouble(8, value.getTp());
        if (value.getComment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComment());
        }
        stmt.bindDouble(10, value.getCommission());
        stmt.bindDouble(11, value.getSwap());
        stmt.bindDouble(12, value.getProfit());
        stmt.bindLong(13, value.getState());
        stmt.bindDouble(14, value.getMarginRate());
        stmt.bindDouble(15, value.getOpenPrice());
        stmt.bindDouble(16, value.getClosePrice());
        stmt.bindLong(17, value.getOpenTime());
        stmt.bindLong(18, value.getCloseTime());
      }

      @Override
      public String createQuery() {
        // On a uniqueness conflict SQLite removes the old row and inserts this one, so saving an
        // order that already exists overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `order_history` (`ticket`,`accountNumber`,`type`,`price`,`volume`,`symbol`,`sl`,`tp`,`comment`,`commission`,`swap`,`profit`,`state`,`marginRate`,`openPrice`,`closePrice`,`openTime`,`closeTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Created but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM order_history";
      }
    };
    this.__preparedStmtOfDeleteOrders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM order_history WHERE accountNumber = ?";
      }
    };
  }

  /**
   * Static accessor that gives the anonymous query callable the database field.
   */
  public static RoomDatabase getDatabase(OrderHistoryDaoImpl dao) {
    return dao.__db;
  }

  @Override
  public Single<List<OrderEntity>> loadOrders(final String accountNumber) {
    final String _sql = "SELECT * FROM order_history WHERE accountNumber = ?";
    // Takes a pooled query sized for one argument; the argument is bound now, when loadOrders is
    // called, but the query executes only on subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account binds NULL, and because accountNumber = NULL is never true in SQL, that query
    // yields an empty list.
    if (accountNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountNumber);
    }
    return RxRoom.createSingle(new Callable<List<OrderEntity>>() {
      @Override
      public List<OrderEntity> call() throws Exception {
        // The query runs again on each subscription of the returned Single.
        final Cursor _cursor = DBUtil.query(OrderHistoryDaoImpl.getDatabase(OrderHistoryDaoImpl.this), _statement, false, null);
        try {
          // Indices are looked up by name once per query, so the column order of SELECT * does not
          // matter, and a missing column throws instead of reading the wrong field.
          final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
          final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
          final int _cursorIndexOfSl = CursorUtil.getColumnIndexOrThrow(_cursor, "sl");
          final int _cursorIndexOfTp = CursorUtil.getColumnIndexOrThrow(_cursor, "tp");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(_cursor, "commission");
          final int _cursorIndexOfSwap = CursorUtil.getColumnIndexOrThrow(_cursor, "swap");
          final int _cursorIndexOfProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "profit");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfMarginRate = CursorUtil.getColumnIndexOrThrow(_cursor, "marginRate");
          final int _cursorIndexOfOpenPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "openPrice");
          final int _cursorIndexOfClosePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "closePrice");
          final int _cursorIndexOfOpenTime = CursorUtil.getColumnIndexOrThrow(_cursor, "openTime");
          final int _cursorIndexOfCloseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "closeTime");
          // Sizes the list to the row count; for example, 25 matching orders give an initial
          // capacity of 25.
          final List<OrderEntity> _result = new ArrayList<OrderEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderEntity _item;
            final long _tmpTicket;
            _tmpTicket = _cursor.getLong(_cursorIndexOfTicket);
            final String _tmpAccountNumber;
            _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            final double _tmpVolume;
            _tmpVolume = _cursor.getDouble(_cursorIndexOfVolume);
            final String _tmpSymbol;
            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
            final double _tmpSl;
            _tmpSl = _cursor.getDouble(_cursorIndexOfSl);
            final double _tmpTp;
            _tmpTp = _cursor.getDouble(_cursorIndexOfTp);
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            final double _tmpCommission;
            _tmpCommission = _cursor.getDouble(_cursorIndexOfCommission);
            final double _tmpSwap;
            _tmpSwap = _cursor.getDouble(_cursorIndexOfSwap);
            final double _tmpProfit;
            _tmpProfit = _cursor.getDouble(_cursorIndexOfProfit);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final double _tmpMarginRate;
            _tmpMarginRate = _cursor.getDouble(_cursorIndexOfMarginRate);
            final double _tmpOpenPrice;
            _tmpOpenPrice = _cursor.getDouble(_cursorIndexOfOpenPrice);
            final double _tmpClosePrice;
            _tmpClosePrice = _cursor.getDouble(_cursorIndexOfClosePrice);
            final long _tmpOpenTime;
            _tmpOpenTime = _cursor.getLong(_cursorIndexOfOpenTime);
            final long _tmpCloseTime;
            _tmpCloseTime = _cursor.getLong(_cursorIndexOfCloseTime);
            // Constructor arguments follow the same order as the insert bindings, from ticket
            // first to closeTime last.
            _item = new OrderEntity(_tmpTicket,_tmpAccountNumber,_tmpType,_tmpPrice,_tmpVolume,_tmpSymbol,_tmpSl,_tmpTp,_tmpComment,_tmpCommission,_tmpSwap,_tmpProfit,_tmpState,_tmpMarginRate,_tmpOpenPrice,_tmpClosePrice,_tmpOpenTime,_tmpCloseTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this callable is finalized, not after each run,
      // so repeated subscriptions keep its bound argument.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteOrders(final String accountNumber) {
    // Room rejects this blocking call while a suspending transaction is open.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrders.acquire();
    int _argIndex = 1;
    if (accountNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountNumber);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so the next deleteOrders call
      // can acquire it again.
      __preparedStmtOfDeleteOrders.release(_stmt);
    }
  }

  /**
   * All orders are inserted in one transaction, so if any row fails, none of the list is
   * committed.
   */
  @Override
  public void saveOrders(final List<OrderEntity> orders) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfOrderEntity.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The interface's default replace logic runs inside this one transaction, so its steps commit
   * together or roll back together.
   */
  @Override
  public void replaceOrders(final String accountNumber, final List<OrderEntity> orders) {
    __db.beginTransaction();
    try {
      OrderStorage.DefaultImpls.replaceOrders(this, accountNumber, orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
