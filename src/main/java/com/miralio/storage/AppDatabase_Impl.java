/*
 * Sets up the app's SQLite file through Room and hands out one DAO per accessor.
 * createOpenHelper() wraps a schema delegate in a RoomOpenHelper and lets the configured factory
 * build the helper, so the delegate's create, drop, open and validate callbacks run only when the
 * file is first opened. onOpen() stores the live connection in mDatabase, switches on foreign keys
 * and starts the invalidation tracker, whose table list must match the tables the delegate
 * creates. clearAllTables() empties the same seven tables inside one transaction. The getters
 * build each DAO lazily against this database and publish it through a volatile field.
 */
package com.miralio.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AccountDaoImpl;
import unnamed.IndicatorDaoImpl;
import unnamed.InvoiceDao;
import unnamed.NotificationDaoImpl;
import unnamed.OrderHistoryDaoImpl;
import unnamed.OrderStorage;
import unnamed.PreferredInstrumentDao;
import unnamed.RoomInvoiceDao;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import unnamed.FifthDao;
import unnamed.FirstDao;
import unnamed.FourthDao;
import unnamed.SecondDao;

/**
 * Generated-style database class: the open callback built in createOpenHelper() creates, drops and checks seven
 * tables, and each DAO getter builds its instance once and reuses it.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached result of getFourthDao(). It stays null until the first call, and it is volatile so a
     * thread reading it outside the lock sees a fully built AccountDaoImpl.
     */
    public volatile FourthDao accountDao;

    /**
     * Holds the IndicatorDaoImpl that getFirstDao() builds on first use and returns on every later
     * call.
     */
    public volatile FirstDao profileDao;

    /**
     * RoomInvoiceDao cached by getInvoiceDao(), created against this database the first time it is
     * asked for.
     */
    public volatile InvoiceDao invoiceDao;

    /**
     * NotificationDaoImpl cached by getSecondDao(). It is read without locking on the fast path,
     * so it must stay volatile.
     */
    public volatile SecondDao notificationDao;

    /**
     * Holds the OrderHistoryDaoImpl returned by getOrderStorage(), built once under the instance
     * lock.
     */
    public volatile OrderStorage indicatorDao;

    /**
     * Holds the PreferredInstrumentDao returned by getFifthDao(), null until that getter first
     * runs.
     */
    public volatile FifthDao orderHistoryDao;

    /**
     * RoomOpenHelper compares the identity hash stored in room_master_table with the one passed
     * here and decides whether to create, migrate or only open the file. The delegate is given 17
     * as its schema version, so a file at an older version goes through the migrations in config.
     * Where destructive fallback is allowed, it goes through dropAllTables() and createAllTables()
     * instead.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The first string after the callback is the same literal that createAllTables() writes into
        // room_master_table; keep the two identical when the schema changes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
            // Runs on a brand-new file and after a destructive drop. Every statement uses IF NOT
            // EXISTS, so a table or index that already exists is skipped rather than raising an
            // error. Each table's indices are created right after the table itself.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // number is already the primary key, but onValidateSchema() also expects the unique index
                // index_accounts_number, so the index and its entry at 147 must change together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`number` TEXT NOT NULL, `profileId` TEXT NOT NULL, `name` TEXT, `balance` REAL NOT NULL, `equity` REAL NOT NULL, `freeMargin` REAL NOT NULL, `withdrawable` REAL NOT NULL, `floating` REAL NOT NULL, `freeMarginUsd` REAL NOT NULL, `withdrawableUsd` REAL NOT NULL, `floatingUsd` REAL NOT NULL, `group` TEXT NOT NULL, `isReal` INTEGER NOT NULL, `currency` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `platform` TEXT NOT NULL, `slug` TEXT NOT NULL, `leverage` INTEGER NOT NULL, `maxLeverage` INTEGER NOT NULL, `created` INTEGER, `server` TEXT NOT NULL, `tradingApiUrl` TEXT NOT NULL, `leverages` TEXT NOT NULL, `address` TEXT, `qrCode` TEXT, `clientsCount` INTEGER NOT NULL, `totalProfit` REAL NOT NULL, `defaultLink` TEXT, PRIMARY KEY(`number`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_accounts_number` ON `accounts` (`number`)");
                // Non-unique index on profileId, listed in onValidateSchema() with unique set to
                // false. Changing its name or uniqueness here alone makes the accounts comparison
                // fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_accounts_profileId` ON `accounts` (`profileId`)");
                // notifications has no foreign key, so profile and account are unchecked text
                // values. account, currency, change and invoice are its only nullable columns, and
                // their Column entries pass notNull=false to match.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `profile` TEXT NOT NULL, `account` TEXT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `currency` TEXT, `change` REAL, `invoice` TEXT, PRIMARY KEY(`id`))");
                // This is a non-unique index on the primary key column. onValidateSchema() looks
                // it up by this exact name, so removing it makes the notifications check fail.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_notifications_id` ON `notifications` (`id`)");
                // accessToken, refreshToken, currency and email are NOT NULL, so an insert missing
                // any of them fails with a constraint error. name, country, partnerId,
                // securityType and fakeEmail may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` TEXT NOT NULL, `isDemo` INTEGER NOT NULL, `entityName` TEXT NOT NULL, `name` TEXT, `country` TEXT, `partnerId` TEXT, `securityType` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `currency` TEXT NOT NULL, `email` TEXT NOT NULL, `fakeEmail` TEXT, PRIMARY KEY(`id`))");
                // Same pattern as notifications: the validation step expects this non-unique index
                // on id under exactly this name.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_profiles_id` ON `profiles` (`id`)");
                // ON DELETE CASCADE removes an account's invoices when the account row is deleted,
                // but SQLite enforces this only on a connection where onOpen() has turned foreign_keys
                // on. With enforcement on, inserting an invoice whose accountNumber is not in
                // accounts fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `commissionToGet` REAL NOT NULL, `commissionToPut` REAL NOT NULL, `amountToGet` REAL NOT NULL, `amountToPut` REAL NOT NULL, `currencyToGet` TEXT NOT NULL, `currencyToPut` TEXT NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`accountNumber`) REFERENCES `accounts`(`number`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_id` ON `invoices` (`id`)");
                // This indexes the child column of the foreign key, so the cascade on an account
                // delete can find the matching invoices without scanning the whole table.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_accountNumber` ON `invoices` (`accountNumber`)");
                // INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite hand out increasing ids that are
                // not reused after deletes, and it keeps the counter in sqlite_sequence. The table
                // has no index, and its validation entry lists none.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `preferred_instruments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `symbol` TEXT NOT NULL)");
                // All six indicators columns are NOT NULL, so each insert must supply layer,
                // symbol, profile, enabled and settings. enabled is stored as INTEGER and id is a
                // text primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `indicators` (`id` TEXT NOT NULL, `layer` TEXT NOT NULL, `symbol` TEXT NOT NULL, `profile` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `settings` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_indicators_id` ON `indicators` (`id`)");
                // Unlike invoices, order_history has no foreign key to accounts, so its rows
                // survive an account delete. ticket is both the primary key and a unique index,
                // and onValidateSchema() expects both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `order_history` (`ticket` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `type` INTEGER NOT NULL, `price` REAL NOT NULL, `volume` REAL NOT NULL, `symbol` TEXT NOT NULL, `sl` REAL NOT NULL, `tp` REAL NOT NULL, `comment` TEXT NOT NULL, `commission` REAL NOT NULL, `swap` REAL NOT NULL, `profit` REAL NOT NULL, `state` INTEGER NOT NULL, `marginRate` REAL NOT NULL, `openPrice` REAL NOT NULL, `closePrice` REAL NOT NULL, `openTime` INTEGER NOT NULL, `closeTime` INTEGER NOT NULL, PRIMARY KEY(`ticket`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_history_ticket` ON `order_history` (`ticket`)");
                // The index on accountNumber lets per-account history queries avoid a full scan.
                // Nothing checks that the number exists in accounts.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_order_history_accountNumber` ON `order_history` (`accountNumber`)");
                // This is Room's bookkeeping table: RoomOpenHelper reads identity_hash from it on
                // later opens to detect a schema change.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single row. Running
                // createAllTables() again therefore overwrites the hash instead of adding a second
                // row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fae0b48c7671e65576b939b338ca876')");
            }

            // Used for destructive migration. It drops all seven tables, then tells each
            // registered callback through onDestructiveMigration, in list order. When mCallbacks
            // is null the notification loop is skipped and only the drops happen.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS turns each drop into a no-op when the table is already gone, so a
                // partly created schema can still be dropped without an error.
                _db.execSQL("DROP TABLE IF EXISTS `accounts`");
                _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                _db.execSQL("DROP TABLE IF EXISTS `profiles`");
                _db.execSQL("DROP TABLE IF EXISTS `invoices`");
                _db.execSQL("DROP TABLE IF EXISTS `preferred_instruments`");
                _db.execSQL("DROP TABLE IF EXISTS `indicators`");
                _db.execSQL("DROP TABLE IF EXISTS `order_history`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // RoomOpenHelper calls this after createAllTables() on a new file. It runs no SQL
            // itself; it forwards the freshly created database to each registered callback, and
            // does nothing when mCallbacks is null.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares change tracking on this connection for the tables named in
                // createInvalidationTracker(). It must follow the mDatabase assignment above.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before migrations run. DBUtil.dropFtsSyncTriggers removes any triggers Room
            // uses to keep FTS tables in sync, and none of the tables created here is an FTS
            // table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Runs after migrations. No statement is issued, since this schema has no FTS sync
            // triggers or views to rebuild.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // RoomOpenHelper calls this to confirm the file matches the entities. For each table
            // it builds the expected TableInfo, reads the actual one and returns a failed result
            // at the first mismatch. Tables are checked in the order accounts, notifications,
            // profiles, invoices, preferred_instruments, indicators, order_history. A failed
            // result makes RoomOpenHelper throw with the message, so opening stops.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type affinity, notNull, primary-key position, default
                // value and origin. Position 1 marks number as the first and only key column, and
                // 0 marks a column outside the key. For example, name is TEXT with notNull=false
                // because its CREATE column lacks NOT NULL, and the map is sized 29, one slot per
                // accounts column.
                final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(29);
                _columnsAccounts.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, 1));
                _columnsAccounts.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, 1));
                _columnsAccounts.put("equity", new TableInfo.Column("equity", "REAL", true, 0, null, 1));
                _columnsAccounts.put("freeMargin", new TableInfo.Column("freeMargin", "REAL", true, 0, null, 1));
                _columnsAccounts.put("withdrawable", new TableInfo.Column("withdrawable", "REAL", true, 0, null, 1));
                _columnsAccounts.put("floating", new TableInfo.Column("floating", "REAL", true, 0, null, 1));
                _columnsAccounts.put("freeMarginUsd", new TableInfo.Column("freeMarginUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("withdrawableUsd", new TableInfo.Column("withdrawableUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("floatingUsd", new TableInfo.Column("floatingUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("isReal", new TableInfo.Column("isReal", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("platform", new TableInfo.Column("platform", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("leverage", new TableInfo.Column("leverage", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("maxLeverage", new TableInfo.Column("maxLeverage", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
                _columnsAccounts.put("server", new TableInfo.Column("server", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("tradingApiUrl", new TableInfo.Column("tradingApiUrl", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("leverages", new TableInfo.Column("leverages", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("qrCode", new TableInfo.Column("qrCode", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("clientsCount", new TableInfo.Column("clientsCount", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("totalProfit", new TableInfo.Column("totalProfit", "REAL", true, 0, null, 1));
                _columnsAccounts.put("defaultLink", new TableInfo.Column("defaultLink", "TEXT", false, 0, null, 1));
                // accounts has no foreign keys, so an empty set is expected, and a foreign key
                // found on the file would fail the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
                // Both indices must be present with these names and this uniqueness:
                // index_accounts_number unique, index_accounts_profileId not.
                final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(2);
                _indicesAccounts.add(new TableInfo.Index("index_accounts_number", true, Arrays.asList("number")));
                _indicesAccounts.add(new TableInfo.Index("index_accounts_profileId", false, Arrays.asList("profileId")));
                final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                // The expected description built above is compared with equals against the one
                // TableInfo.read returns for the table named "accounts".
                final TableInfo _existingAccounts = TableInfo.read(_db, "accounts");
                if (!_infoAccounts.equals(_existingAccounts)) {
                    // The message names the table and entity class, then both descriptions, for
                    // example "accounts(com.miralio.storage.entity.AccountEntity).\n Expected:\n…".
                    return new RoomOpenHelper.ValidationResult(false, "accounts(com.miralio.storage.entity.AccountEntity).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                // Same pattern for notifications: nine columns with id as the only key column, no
                // foreign keys and one non-unique index.
                final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(9);
                _columnsNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsNotifications.put("profile", new TableInfo.Column("profile", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, 1));
                _columnsNotifications.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
                _columnsNotifications.put("change", new TableInfo.Column("change", "REAL", false, 0, null, 1));
                _columnsNotifications.put("invoice", new TableInfo.Column("invoice", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(1);
                _indicesNotifications.add(new TableInfo.Index("index_notifications_id", false, Arrays.asList("id")));
                final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
                if (!_infoNotifications.equals(_existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "notifications(com.miralio.storage.entity.NotificationEntity).\n"
                            + " Expected:\n" + _infoNotifications + "\n"
                            + " Found:\n" + _existingNotifications);
                }
                // profiles has twelve columns. The tokens and email appear with notNull=true to
                // match their NOT NULL declarations, so loosening either side alone fails this
                // check.
                final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(12);
                _columnsProfiles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsProfiles.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, 1));
                _columnsProfiles.put("entityName", new TableInfo.Column("entityName", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("partnerId", new TableInfo.Column("partnerId", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("securityType", new TableInfo.Column("securityType", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("fakeEmail", new TableInfo.Column("fakeEmail", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(1);
                _indicesProfiles.add(new TableInfo.Index("index_profiles_id", false, Arrays.asList("id")));
                final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
                final TableInfo _existingProfiles = TableInfo.read(_db, "profiles");
                if (!_infoProfiles.equals(_existingProfiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "profiles(com.miralio.storage.entity.ProfileEntity).\n"
                            + " Expected:\n" + _infoProfiles + "\n"
                            + " Found:\n" + _existingProfiles);
                }
                // Expected invoices shape: eleven columns keyed by id, plus the single foreign key
                // and the two indices below.
                final HashMap<String, TableInfo.Column> _columnsInvoices = new HashMap<String, TableInfo.Column>(11);
                _columnsInvoices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsInvoices.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("commissionToGet", new TableInfo.Column("commissionToGet", "REAL", true, 0, null, 1));
                _columnsInvoices.put("commissionToPut", new TableInfo.Column("commissionToPut", "REAL", true, 0, null, 1));
                _columnsInvoices.put("amountToGet", new TableInfo.Column("amountToGet", "REAL", true, 0, null, 1));
                _columnsInvoices.put("amountToPut", new TableInfo.Column("amountToPut", "REAL", true, 0, null, 1));
                _columnsInvoices.put("currencyToGet", new TableInfo.Column("currencyToGet", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("currencyToPut", new TableInfo.Column("currencyToPut", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInvoices = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are the referenced table, the ON DELETE action, the ON
                // UPDATE action, then child and parent columns. Here that is accountNumber to
                // accounts.number, with CASCADE on delete and NO ACTION on update, as the CREATE
                // statement declares.
                _foreignKeysInvoices.add(new TableInfo.ForeignKey("accounts", "CASCADE", "NO ACTION", Arrays.asList("accountNumber"), Arrays.asList("number")));
                final HashSet<TableInfo.Index> _indicesInvoices = new HashSet<TableInfo.Index>(2);
                _indicesInvoices.add(new TableInfo.Index("index_invoices_id", false, Arrays.asList("id")));
                _indicesInvoices.add(new TableInfo.Index("index_invoices_accountNumber", false, Arrays.asList("accountNumber")));
                final TableInfo _infoInvoices = new TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
                final TableInfo _existingInvoices = TableInfo.read(_db, "invoices");
                if (!_infoInvoices.equals(_existingInvoices)) {
                    return new RoomOpenHelper.ValidationResult(false, "invoices(com.miralio.storage.entity.InvoiceEntity).\n"
                            + " Expected:\n" + _infoInvoices + "\n"
                            + " Found:\n" + _existingInvoices);
                }
                // preferred_instruments expects exactly two columns, id as the key column and
                // symbol as NOT NULL TEXT, with empty foreign-key and index sets.
                final HashMap<String, TableInfo.Column> _columnsPreferredInstruments = new HashMap<String, TableInfo.Column>(2);
                _columnsPreferredInstruments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPreferredInstruments.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreferredInstruments = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPreferredInstruments = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPreferredInstruments = new TableInfo("preferred_instruments", _columnsPreferredInstruments, _foreignKeysPreferredInstruments, _indicesPreferredInstruments);
                final TableInfo _existingPreferredInstruments = TableInfo.read(_db, "preferred_instruments");
                if (!_infoPreferredInstruments.equals(_existingPreferredInstruments)) {
                    return new RoomOpenHelper.ValidationResult(false, "preferred_instruments(com.miralio.storage.entity.InstrumentEntity).\n"
                            + " Expected:\n" + _infoPreferredInstruments + "\n"
                            + " Found:\n" + _existingPreferredInstruments);
                }
                // indicators expects six columns, every one with notNull=true, and one non-unique
                // index on id.
                final HashMap<String, TableInfo.Column> _columnsIndicators = new HashMap<String, TableInfo.Column>(6);
                _columnsIndicators.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsIndicators.put("layer", new TableInfo.Column("layer", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("profile", new TableInfo.Column("profile", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsIndicators.put("settings", new TableInfo.Column("settings", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIndicators = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIndicators = new HashSet<TableInfo.Index>(1);
                _indicesIndicators.add(new TableInfo.Index("index_indicators_id", false, Arrays.asList("id")));
                final TableInfo _infoIndicators = new TableInfo("indicators", _columnsIndicators, _foreignKeysIndicators, _indicesIndicators);
                final TableInfo _existingIndicators = TableInfo.read(_db, "indicators");
                if (!_infoIndicators.equals(_existingIndicators)) {
                    return new RoomOpenHelper.ValidationResult(false, "indicators(com.miralio.storage.entity.IndicatorEntity).\n"
                            + " Expected:\n" + _infoIndicators + "\n"
                            + " Found:\n" + _existingIndicators);
                }
                // order_history expects eighteen columns keyed by ticket and no foreign keys,
                // matching its CREATE statement. ticket carries a unique index as well as the
                // primary key.
                final HashMap<String, TableInfo.Column> _columnsOrderHistory = new HashMap<String, TableInfo.Column>(18);
                _columnsOrderHistory.put("ticket", new TableInfo.Column("ticket", "INTEGER", true, 1, null, 1));
                _columnsOrderHistory.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("sl", new TableInfo.Column("sl", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("tp", new TableInfo.Column("tp", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("commission", new TableInfo.Column("commission", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("swap", new TableInfo.Column("swap", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("profit", new TableInfo.Column("profit", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("marginRate", new TableInfo.Column("marginRate", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("openPrice", new TableInfo.Column("openPrice", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("closePrice", new TableInfo.Column("closePrice", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("openTime", new TableInfo.Column("openTime", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("closeTime", new TableInfo.Column("closeTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrderHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOrderHistory = new HashSet<TableInfo.Index>(2);
                _indicesOrderHistory.add(new TableInfo.Index("index_order_history_ticket", true, Arrays.asList("ticket")));
                _indicesOrderHistory.add(new TableInfo.Index("index_order_history_accountNumber", false, Arrays.asList("accountNumber")));
                final TableInfo _infoOrderHistory = new TableInfo("order_history", _columnsOrderHistory, _foreignKeysOrderHistory, _indicesOrderHistory);
                final TableInfo _existingOrderHistory = TableInfo.read(_db, "order_history");
                if (!_infoOrderHistory.equals(_existingOrderHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "order_history(com.miralio.storage.entity.OrderEntity).\n"
                            + " Expected:\n" + _infoOrderHistory + "\n"
                            + " Found:\n" + _existingOrderHistory);
                }
                // Reached only when all seven tables matched; true with a null message signals
                // success.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4fae0b48c7671e65576b939b338ca876", "345ce5cd759dcf1c95f446b4cc56d278");
        // The callback must be set on the builder before build() makes the configuration.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        // config.name is the database name handed to the factory, and the callback set next is how
        // the delegate above takes effect.
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory from the configuration builds the helper without opening the file. The
        // callbacks above run on the first getWritableDatabase or getReadableDatabase call.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Builds the tracker that records writes to the listed tables so Room can notify observers of
     * changes. onOpen() initialises it on the live connection.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so both maps stay empty. The names passed after them are
        // the seven tables created in createAllTables(); a new table belongs in both lists.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts","notifications","profiles","invoices","preferred_instruments","indicators","order_history");
    }

    /**
     * Deletes every row from all seven tables in one transaction, leaving the tables, indices and
     * room_master_table in place. assertNotMainThread rejects a call from the main thread unless
     * Room is configured to allow it. If any DELETE throws, the transaction is never marked
     * successful, so every delete rolls back.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // invoices references accounts: the check waits for the commit, when both are empty.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            // accounts is emptied before invoices. With enforcement on, its CASCADE already
            // removes every invoice tied to a deleted account, and the later DELETE FROM invoices
            // clears whatever remains. Deleting rows does not reset the AUTOINCREMENT counter for
            // preferred_instruments.
            for (String table : new String[] {"accounts", "notifications", "profiles", "invoices",
                    "preferred_instruments", "indicators", "order_history"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached. After an
            // exception it rolls back, and the exception still propagates to the caller.
            super.endTransaction();
        }
    }

    /**
     * Double-checked lazy initialisation: once the volatile field is set, the unlocked read
     * returns it at once. Otherwise the lock on this database and a second null check ensure only
     * one AccountDaoImpl is created. For example, if threads A and B both see null, A takes the
     * lock and builds it, and B then finds it set and returns the same object.
     */
    @Override
    public FourthDao getFourthDao() {
        if (accountDao != null) {
            return accountDao;
        } else {
            synchronized(this) {
                if(accountDao == null) {
                    accountDao = new AccountDaoImpl(this);
                }
                return accountDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getFourthDao(), building an IndicatorDaoImpl bound to this
     * database into profileDao.
     */
    @Override
    public FirstDao getFirstDao() {
        if (profileDao != null) {
            return profileDao;
        } else {
            synchronized(this) {
                if(profileDao == null) {
                    profileDao = new IndicatorDaoImpl(this);
                }
                return profileDao;
            }
        }
    }

    /**
     * Builds the RoomInvoiceDao on first use. Every getter synchronizes on this same object, so
     * first calls to different getters briefly wait for each other.
     */
    @Override
    public InvoiceDao getInvoiceDao() {
        if (invoiceDao != null) {
            return invoiceDao;
        } else {
            synchronized(this) {
                if(invoiceDao == null) {
                    invoiceDao = new RoomInvoiceDao(this);
                }
                return invoiceDao;
            }
        }
    }

    /**
     * Returns the cached NotificationDaoImpl, creating it under the database lock the first time.
     */
    @Override
    public SecondDao getSecondDao() {
        if (notificationDao != null) {
            return notificationDao;
        } else {
            synchronized(this) {
                if(notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
                return notificationDao;
            }
        }
    }

    /**
     * Lazily built OrderHistoryDaoImpl held in indicatorDao. After the first call, every call
     * takes the unlocked path.
     */
    @Override
    public OrderStorage getOrderStorage() {
        if (indicatorDao != null) {
            return indicatorDao;
        } else {
            synchronized(this) {
                if(indicatorDao == null) {
                    indicatorDao = new OrderHistoryDaoImpl(this);
                }
                return indicatorDao;
            }
        }
    }


    /**
     * PreferredInstrumentDao is created once and stored in orderHistoryDao, then the same instance
     * is returned on every call.
     */
    @Override
    public FifthDao getFifthDao() {
        if (orderHistoryDao != null) {
            return orderHistoryDao;
        } else {
            synchronized(this) {
                if(orderHistoryDao == null) {
                    orderHistoryDao = new PreferredInstrumentDao(this);
                }
                return orderHistoryDao;
            }
        }
    }

}
