/*
 * Persists account entities in the accounts table of a Room database and reads them back as RxJava
 * Flowables. Both insert methods share one insertion adapter, and each of the two deletes reuses
 * its own shared compiled statement. Every write first asserts it is off the main thread, then
 * runs inside its own transaction. Each reader binds its arguments once and hands a Callable to
 * RxRoom, which runs it again whenever the accounts table is invalidated. Status, type, platform,
 * created date and leverages pass through one Converters instance in both directions, so each
 * stored value must round-trip through its matching to and from pair.
 */
package unnamed;

import android.database.Cursor;

import com.miralio.android.pa.domain.model.AccountStatus;
import com.miralio.android.pa.domain.model.AccountType;
import com.miralio.android.pa.domain.model.Platform;
import com.miralio.storage.entity.AccountEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Flowable;

/**
 * Data access for the accounts table. Writes go through the statements built in the constructor,
 * and reads return Flowable values built by RxRoom.createFlowable. Adding a column means editing the INSERT text, the
 * binder, all three readers and the AccountEntity constructor call together.
 */
public final class AccountDaoImpl implements FourthDao {
  /**
   * Guards threading and transactions in the write methods, and is the database whose accounts
   * table RxRoom watches for the readers.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and its binder, and reuses its compiled statement across
   * insert and insertAll calls.
   */
  public final EntityInsertionAdapter<AccountEntity> __insertAdapter;

  /**
   * One instance is shared by the binder and all three readers, so whatever a from method writes
   * is what the matching to method reads.
   */
  public final Converters __converters = new Converters();

  /**
   * Deletes every row; it has no placeholders, so nothing is bound before it runs.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Deletes the rows whose number equals its single placeholder, which is bound fresh on each
   * deleteByNumber call.
   */
  public final SharedSQLiteStatement __deleteByNumberStatement;

  /**
   * Only stores the database and defines the SQL of the three statements; none of them runs here.
   */
  public AccountDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertAdapter = new EntityInsertionAdapter<AccountEntity>(database) {
      @Override
      public String createQuery() {
        // 29 columns and 29 placeholders. Bind index N in bind() fills the Nth column named here, so
        // the two lists must stay in step. A row that clashes on a unique constraint is replaced
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `accounts` (`number`,`profileId`,`name`,`balance`,`equity`,`freeMargin`,`withdrawable`,`floating`,`freeMarginUsd`,`withdrawableUsd`,`floatingUsd`,`group`,`isReal`,`currency`,`status`,`type`,`platform`,`slug`,`leverage`,`maxLeverage`,`created`,`server`,`tradingApiUrl`,`leverages`,`address`,`qrCode`,`clientsCount`,`totalProfit`,`defaultLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 29 placeholders from one entity. Nullable object fields get bindNull when they
      // are null. Doubles, longs and the int count are primitives and are bound directly, so they
      // never produce NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        // number is a text column, and a null number is written as NULL like every other nullable
        // string here.
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProfileId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Positions 4 to 11 are eight doubles, bound in the same order as balance through
        // floatingUsd in the column list.
        stmt.bindDouble(4, value.getBalance());
        stmt.bindDouble(5, value.getEquity());
        stmt.bindDouble(6, value.getFreeMargin());
        stmt.bindDouble(7, value.getWithdrawable());
        stmt.bindDouble(8, value.getFloating());
        stmt.bindDouble(9, value.getFreeMarginUsd());
        stmt.bindDouble(10, value.getWithdrawableUsd());
        stmt.bindDouble(11, value.getFloatingUsd());
        if (value.getGroup() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroup());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers map any
        // non-zero value back to true.
        final int _tmp = value.isReal() ? 1 : 0;
        stmt.bindLong(13, _tmp);
        if (value.getCurrency() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCurrency());
        }
        // The converter output may be null, and a null is stored as NULL instead of being passed
        // to bindString.
        final String _tmp_1 = __converters.fromAccountStatus(value.getStatus());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
        final String _tmp_2 = __converters.fromAccountType(value.getType());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        // Platform follows the same rule as status and type: it is converted to a string, and
        // stored as NULL when the converter returns null.
        final String _tmp_3 = __converters.fromPlatform(value.getPlatform());
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
        if (value.getSlug() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSlug());
        }
        // Both leverage values are bound as SQLite integers from longs and read back with getLong.
        stmt.bindLong(19, value.getLeverage());
        stmt.bindLong(20, value.getMaxLeverage());
        // The date becomes a nullable Long. A null result is stored as NULL, so the readers can
        // tell it apart from a stored number.
        final Long _tmp_4 = __converters.fromDate(value.getCreated());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_4);
        }
        if (value.getServer() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getServer());
        }
        if (value.getTradingApiUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTradingApiUrl());
        }
        // The whole leverages list is stored in one text column, and the readers rebuild it with
        // toLongList.
        final String _tmp_5 = __converters.fromLongList(value.getLeverages());
        if (_tmp_5 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_5);
        }
        if (value.getAddress() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAddress());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getQrCode());
        }
        // clientsCount is widened to long for bindLong but read back with getInt, so its values
        // must fit in an int.
        stmt.bindLong(27, value.getClientsCount());
        stmt.bindDouble(28, value.getTotalProfit());
        // Position 29 is the last placeholder; a column added after it needs a 30th placeholder
        // and a matching bind index.
        if (value.getDefaultLink() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getDefaultLink());
        }
      }
    };
    // Shared statement for clear; the acquire and release calls in clear hand the same compiled
    // statement back for reuse.
    this.__deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM accounts";
      }
    };
    // Shared statement for deleteByNumber, with one placeholder at index 1.
    this.__deleteByNumberStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM accounts WHERE number = ?";
      }
    };
  }

  /**
   * Deletes all rows in one transaction. assertNotMainThread throws on the main thread unless the
   * database allows main-thread queries.
   */
  @Override
  public void clear() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if the delete did not throw. endTransaction() runs either way.
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was not reached, endTransaction rolls the delete back.
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Deletes every row whose number matches. A null number binds NULL, and number = NULL is never
   * true in SQL, so a null argument deletes nothing.
   */
  @Override
  public void deleteByNumber(String number) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __deleteByNumberStatement.acquire();
    // Placeholders are 1-based, so the only argument goes at index 1.
    int _argIndex = 1;
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    // Binding happens before the transaction begins, and the transaction wraps only the execute;
    // the statement is released in finally either way.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByNumberStatement.release(_stmt);
    }
  }

  /**
   * Writes the whole list in one transaction. If any item fails to bind or insert,
   * setTransactionSuccessful is skipped and none of the list is kept. An empty list commits no
   * change. An item that clashes on a unique constraint, with a stored row or with an earlier
   * item, replaces the older row because of OR REPLACE.
   */
  @Override
  public void insertAll(List<AccountEntity> items) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The adapter loops over the list itself and reuses one compiled statement for every item.
      __insertAdapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row as a list and emits again each time the accounts table changes; no rows
   * gives an empty list, not null.
   */
  @Override
  public Flowable<List<AccountEntity>> getAll() {
    final String _sql = "SELECT * FROM accounts";
    // Taken from Room's shared query pool with no arguments. It is kept for the Flowable's
    // lifetime and released only in finalize below, because every re-run of call needs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means call runs without a wrapping transaction. The table array names the table whose
    // changes trigger a re-run.
    return RxRoom.createFlowable(__db, false, new String[] {"accounts"}, new Callable<List<AccountEntity>>() {
      @Override
      public List<AccountEntity> call() throws Exception {
        // false and null ask for a plain cursor, with no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column's position is found by name once per run, so the table's column order does
          // not matter; a column missing from the result throws IllegalArgumentException.
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "equity");
          final int _cursorIndexOfFreeMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMargin");
          final int _cursorIndexOfWithdrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawable");
          final int _cursorIndexOfFloating = CursorUtil.getColumnIndexOrThrow(_cursor, "floating");
          final int _cursorIndexOfFreeMarginUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMarginUsd");
          final int _cursorIndexOfWithdrawableUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawableUsd");
          final int _cursorIndexOfFloatingUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "floatingUsd");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "isReal");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "leverage");
          final int _cursorIndexOfMaxLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLeverage");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
          final int _cursorIndexOfTradingApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tradingApiUrl");
          final int _cursorIndexOfLeverages = CursorUtil.getColumnIndexOrThrow(_cursor, "leverages");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
          final int _cursorIndexOfClientsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clientsCount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfDefaultLink = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLink");
          // Sized to the row count so the list does not grow while rows are added.
          final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row and an empty
          // result skips the loop.
          while(_cursor.moveToNext()) {
            final AccountEntity _item;
            final String _tmpNumber;
            // getString returns null for a NULL column, which matches the binder writing null
            // strings as NULL.
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpEquity;
            _tmpEquity = _cursor.getDouble(_cursorIndexOfEquity);
            final double _tmpFreeMargin;
            _tmpFreeMargin = _cursor.getDouble(_cursorIndexOfFreeMargin);
            final double _tmpWithdrawable;
            _tmpWithdrawable = _cursor.getDouble(_cursorIndexOfWithdrawable);
            final double _tmpFloating;
            _tmpFloating = _cursor.getDouble(_cursorIndexOfFloating);
            final double _tmpFreeMarginUsd;
            _tmpFreeMarginUsd = _cursor.getDouble(_cursorIndexOfFreeMarginUsd);
            final double _tmpWithdrawableUsd;
            _tmpWithdrawableUsd = _cursor.getDouble(_cursorIndexOfWithdrawableUsd);
            final double _tmpFloatingUsd;
            _tmpFloatingUsd = _cursor.getDouble(_cursorIndexOfFloatingUsd);
            final String _tmpGroup;
            _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            final boolean _tmpIsReal;
            final int _tmp;
            // Read back as an int: 1 gives true, 0 gives false, and any other non-zero value also
            // gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsReal);
            _tmpIsReal = _tmp != 0;
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final AccountStatus _tmp_1;
            // The status text is turned back into an AccountStatus by the counterpart of the
            // fromAccountStatus call in bind.
            _tmp_1 = __converters.toAccountStatus(_tmpStatus);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final AccountType _tmp_2;
            _tmp_2 = __converters.toAccountType(_tmpType);
            final String _tmpPlatform;
            _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            final Platform _tmp_3;
            _tmp_3 = __converters.toPlatform(_tmpPlatform);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final long _tmpLeverage;
            _tmpLeverage = _cursor.getLong(_cursorIndexOfLeverage);
            final long _tmpMaxLeverage;
            _tmpMaxLeverage = _cursor.getLong(_cursorIndexOfMaxLeverage);
            final Long _tmp_4;
            // getLong cannot yield null, so NULL is checked first and kept as null; toDate then
            // receives null rather than a number.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __converters.toDate(_tmp_4);
            final String _tmpServer;
            _tmpServer = _cursor.getString(_cursorIndexOfServer);
            final String _tmpTradingApiUrl;
            _tmpTradingApiUrl = _cursor.getString(_cursorIndexOfTradingApiUrl);
            final String _tmpLeverages;
            _tmpLeverages = _cursor.getString(_cursorIndexOfLeverages);
            final List<Long> _tmp_5;
            // Rebuilds the list from the single text column written by fromLongList.
            _tmp_5 = __converters.toLongList(_tmpLeverages);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpQrCode;
            _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
            final int _tmpClientsCount;
            // Read as an int, though it was bound as a long.
            _tmpClientsCount = _cursor.getInt(_cursorIndexOfClientsCount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final String _tmpDefaultLink;
            _tmpDefaultLink = _cursor.getString(_cursorIndexOfDefaultLink);
            // The arguments follow AccountEntity's constructor order, which matches the column
            // list. Swapping two arguments of the same type, such as two doubles, would still
            // compile.
            _item = new AccountEntity(_tmpNumber,_tmpProfileId,_tmpName,_tmpBalance,_tmpEquity,_tmpFreeMargin,_tmpWithdrawable,_tmpFloating,_tmpFreeMarginUsd,_tmpWithdrawableUsd,_tmpFloatingUsd,_tmpGroup,_tmpIsReal,_tmpCurrency,_tmp_1,_tmp_2,_tmp_3,_tmpSlug,_tmpLeverage,_tmpMaxLeverage,_tmpCreated,_tmpServer,_tmpTradingApiUrl,_tmp_5,_tmpAddress,_tmpQrCode,_tmpClientsCount,_tmpTotalProfit,_tmpDefaultLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a converter or the constructor
          // throws.
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is finalized by the garbage collector, which
      // happens only after the Flowable no longer holds it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the first row whose number matches, and looks again on each change to the accounts
   * table.
   */
  @Override
  public Flowable<AccountEntity> getByNumber(String number) {
    final String _sql = "SELECT * FROM accounts WHERE number = ?";
    // One argument slot. The number is bound here once, so every re-run of call looks up the same
    // number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, which no row's number equals in SQL, so the result is null on
    // every run.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    return RxRoom.createFlowable(__db, false, new String[] {"accounts"}, new Callable<AccountEntity>() {
      @Override
      public AccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "equity");
          final int _cursorIndexOfFreeMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMargin");
          final int _cursorIndexOfWithdrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawable");
          final int _cursorIndexOfFloating = CursorUtil.getColumnIndexOrThrow(_cursor, "floating");
          final int _cursorIndexOfFreeMarginUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMarginUsd");
          final int _cursorIndexOfWithdrawableUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawableUsd");
          final int _cursorIndexOfFloatingUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "floatingUsd");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "isReal");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "leverage");
          final int _cursorIndexOfMaxLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLeverage");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
          final int _cursorIndexOfTradingApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tradingApiUrl");
          final int _cursorIndexOfLeverages = CursorUtil.getColumnIndexOrThrow(_cursor, "leverages");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
          final int _cursorIndexOfClientsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clientsCount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfDefaultLink = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLink");
          final AccountEntity _result;
          // Only the first matching row is read; any further rows with the same number are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpEquity;
            _tmpEquity = _cursor.getDouble(_cursorIndexOfEquity);
            final double _tmpFreeMargin;
            _tmpFreeMargin = _cursor.getDouble(_cursorIndexOfFreeMargin);
            final double _tmpWithdrawable;
            _tmpWithdrawable = _cursor.getDouble(_cursorIndexOfWithdrawable);
            final double _tmpFloating;
            _tmpFloating = _cursor.getDouble(_cursorIndexOfFloating);
            final double _tmpFreeMarginUsd;
            _tmpFreeMarginUsd = _cursor.getDouble(_cursorIndexOfFreeMarginUsd);
            final double _tmpWithdrawableUsd;
            _tmpWithdrawableUsd = _cursor.getDouble(_cursorIndexOfWithdrawableUsd);
            final double _tmpFloatingUsd;
            _tmpFloatingUsd = _cursor.getDouble(_cursorIndexOfFloatingUsd);
            final String _tmpGroup;
            _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            final boolean _tmpIsReal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReal);
            _tmpIsReal = _tmp != 0;
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final AccountStatus _tmp_1;
            _tmp_1 = __converters.toAccountStatus(_tmpStatus);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final AccountType _tmp_2;
            _tmp_2 = __converters.toAccountType(_tmpType);
            final String _tmpPlatform;
            _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            final Platform _tmp_3;
            _tmp_3 = __converters.toPlatform(_tmpPlatform);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final long _tmpLeverage;
            _tmpLeverage = _cursor.getLong(_cursorIndexOfLeverage);
            final long _tmpMaxLeverage;
            _tmpMaxLeverage = _cursor.getLong(_cursorIndexOfMaxLeverage);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __converters.toDate(_tmp_4);
            final String _tmpServer;
            _tmpServer = _cursor.getString(_cursorIndexOfServer);
            final String _tmpTradingApiUrl;
            _tmpTradingApiUrl = _cursor.getString(_cursorIndexOfTradingApiUrl);
            final String _tmpLeverages;
            _tmpLeverages = _cursor.getString(_cursorIndexOfLeverages);
            final List<Long> _tmp_5;
            _tmp_5 = __converters.toLongList(_tmpLeverages);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpQrCode;
            _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
            final int _tmpClientsCount;
            _tmpClientsCount = _cursor.getInt(_cursorIndexOfClientsCount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final String _tmpDefaultLink;
            _tmpDefaultLink = _cursor.getString(_cursorIndexOfDefaultLink);
            _result = new AccountEntity(_tmpNumber,_tmpProfileId,_tmpName,_tmpBalance,_tmpEquity,_tmpFreeMargin,_tmpWithdrawable,_tmpFloating,_tmpFreeMarginUsd,_tmpWithdrawableUsd,_tmpFloatingUsd,_tmpGroup,_tmpIsReal,_tmpCurrency,_tmp_1,_tmp_2,_tmp_3,_tmpSlug,_tmpLeverage,_tmpMaxLeverage,_tmpCreated,_tmpServer,_tmpTradingApiUrl,_tmp_5,_tmpAddress,_tmpQrCode,_tmpClientsCount,_tmpTotalProfit,_tmpDefaultLink);
          } else {
            // null marks that no row matched on this run.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes one entity in its own transaction; a clash on a unique constraint replaces the stored
   * row because of OR REPLACE.
   */
  @Override
  public void insert(AccountEntity account) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // On failure the exception skips setTransactionSuccessful, so endTransaction rolls the
      // insert back.
      __insertAdapter.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits every row with the given profileId as a list, and runs again on each change to accounts.
   * An id with no rows, or a null id, gives an empty list.
   */
  @Override
  public Flowable<List<AccountEntity>> getByProfileId(String id) {
    // SQLite treats the lowercase where as the same keyword. The query differs from getAll only by
    // this filter.
    final String _sql = "SELECT * FROM accounts where profileId = ?";
    // The single placeholder is bound to id here, once for the Flowable's whole lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, false, new String[] {"accounts"}, new Callable<List<AccountEntity>>() {
      @Override
      public List<AccountEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "equity");
          final int _cursorIndexOfFreeMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMargin");
          final int _cursorIndexOfWithdrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawable");
          final int _cursorIndexOfFloating = CursorUtil.getColumnIndexOrThrow(_cursor, "floating");
          final int _cursorIndexOfFreeMarginUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "freeMarginUsd");
          final int _cursorIndexOfWithdrawableUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawableUsd");
          final int _cursorIndexOfFloatingUsd = CursorUtil.getColumnIndexOrThrow(_cursor, "floatingUsd");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfIsReal = CursorUtil.getColumnIndexOrThrow(_cursor, "isReal");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "leverage");
          final int _cursorIndexOfMaxLeverage = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLeverage");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
          final int _cursorIndexOfTradingApiUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tradingApiUrl");
          final int _cursorIndexOfLeverages = CursorUtil.getColumnIndexOrThrow(_cursor, "leverages");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qrCode");
          final int _cursorIndexOfClientsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clientsCount");
          final int _cursorIndexOfTotalProfit = CursorUtil.getColumnIndexOrThrow(_cursor, "totalProfit");
          final int _cursorIndexOfDefaultLink = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLink");
          // Sized to the number of matching rows.
          final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AccountEntity _item;
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpProfileId;
            _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpEquity;
            _tmpEquity = _cursor.getDouble(_cursorIndexOfEquity);
            final double _tmpFreeMargin;
            _tmpFreeMargin = _cursor.getDouble(_cursorIndexOfFreeMargin);
            final double _tmpWithdrawable;
            _tmpWithdrawable = _cursor.getDouble(_cursorIndexOfWithdrawable);
            final double _tmpFloating;
            _tmpFloating = _cursor.getDouble(_cursorIndexOfFloating);
            final double _tmpFreeMarginUsd;
            _tmpFreeMarginUsd = _cursor.getDouble(_cursorIndexOfFreeMarginUsd);
            final double _tmpWithdrawableUsd;
            _tmpWithdrawableUsd = _cursor.getDouble(_cursorIndexOfWithdrawableUsd);
            final double _tmpFloatingUsd;
            _tmpFloatingUsd = _cursor.getDouble(_cursorIndexOfFloatingUsd);
            final String _tmpGroup;
            _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
            final boolean _tmpIsReal;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReal);
            _tmpIsReal = _tmp != 0;
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final AccountStatus _tmp_1;
            _tmp_1 = __converters.toAccountStatus(_tmpStatus);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final AccountType _tmp_2;
            _tmp_2 = __converters.toAccountType(_tmpType);
            final String _tmpPlatform;
            _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            final Platform _tmp_3;
            _tmp_3 = __converters.toPlatform(_tmpPlatform);
            final String _tmpSlug;
            _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            final long _tmpLeverage;
            _tmpLeverage = _cursor.getLong(_cursorIndexOfLeverage);
            final long _tmpMaxLeverage;
            _tmpMaxLeverage = _cursor.getLong(_cursorIndexOfMaxLeverage);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            // Receives null when created was NULL, as in the other readers.
            _tmpCreated = __converters.toDate(_tmp_4);
            final String _tmpServer;
            _tmpServer = _cursor.getString(_cursorIndexOfServer);
            final String _tmpTradingApiUrl;
            _tmpTradingApiUrl = _cursor.getString(_cursorIndexOfTradingApiUrl);
            final String _tmpLeverages;
            _tmpLeverages = _cursor.getString(_cursorIndexOfLeverages);
            final List<Long> _tmp_5;
            _tmp_5 = __converters.toLongList(_tmpLeverages);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpQrCode;
            _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
            final int _tmpClientsCount;
            _tmpClientsCount = _cursor.getInt(_cursorIndexOfClientsCount);
            final double _tmpTotalProfit;
            _tmpTotalProfit = _cursor.getDouble(_cursorIndexOfTotalProfit);
            final String _tmpDefaultLink;
            _tmpDefaultLink = _cursor.getString(_cursorIndexOfDefaultLink);
            _item = new AccountEntity(_tmpNumber,_tmpProfileId,_tmpName,_tmpBalance,_tmpEquity,_tmpFreeMargin,_tmpWithdrawable,_tmpFloating,_tmpFreeMarginUsd,_tmpWithdrawableUsd,_tmpFloatingUsd,_tmpGroup,_tmpIsReal,_tmpCurrency,_tmp_1,_tmp_2,_tmp_3,_tmpSlug,_tmpLeverage,_tmpMaxLeverage,_tmpCreated,_tmpServer,_tmpTradingApiUrl,_tmp_5,_tmpAddress,_tmpQrCode,_tmpClientsCount,_tmpTotalProfit,_tmpDefaultLink);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including a failure partway through the rows.
          _cursor.close();
        }
      }

      // Released only here and not after each call, for the same reason as in getAll.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
