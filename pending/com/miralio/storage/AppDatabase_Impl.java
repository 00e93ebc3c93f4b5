package com.miralio.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AccountDao;
import unnamed.AccountDaoImpl;
import unnamed.IndicatorDao;
import unnamed.IndicatorDaoImpl;
import unnamed.InstrumentDao;
import unnamed.InvoiceDao;
import unnamed.NotificationDao;
import unnamed.NotificationDaoImpl;
import unnamed.OrderHistoryDaoImpl;
import unnamed.OrderStorage;
import unnamed.PreferredInstrumentDao;
import unnamed.RoomInvoiceDao;
import unnamed.ch;
import unnamed.ci;
import unnamed.di;
import unnamed.ih;
import unnamed.nh;
import unnamed.xh;
import unnamed.zh;

/**
 * Generated-style database class: the open callback built in f() creates, drops and checks seven
 * tables, and each DAO getter builds its instance once and reuses it.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile because each getter reads the field outside the lock; without it another thread
     * could see a reference before the constructor has finished.
     */
    public volatile AccountDao accountDao;

    /**
     * Caches the IndicatorDao returned by getIndicatorDao, despite the field name.
     */
    public volatile IndicatorDao profileDao;

    public volatile InvoiceDao invoiceDao;

    public volatile NotificationDao notificationDao;

    /**
     * Caches the OrderStorage returned by getOrderStorage, built as OrderHistoryDaoImpl.
     */
    public volatile OrderStorage indicatorDao;

    /**
     * Caches the InstrumentDao returned by getInstrumentDao, built as PreferredInstrumentDao.
     */
    public volatile InstrumentDao orderHistoryDao;

    @Override
    public di f(ch config) {
        // The first string after the callback is the same literal that a() writes into
        // room_master_table; keep the two identical when the schema changes.
        final nh _openCallback = new nh(config, new nh.a(17) {
            @Override
            public void a(ci _db) {
                // number is already the primary key, but g() also expects the unique index
                // index_accounts_number, so the index and its entry at 147 must change together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`number` TEXT NOT NULL, `profileId` TEXT NOT NULL, `name` TEXT, `balance` REAL NOT NULL, `equity` REAL NOT NULL, `freeMargin` REAL NOT NULL, `withdrawable` REAL NOT NULL, `floating` REAL NOT NULL, `freeMarginUsd` REAL NOT NULL, `withdrawableUsd` REAL NOT NULL, `floatingUsd` REAL NOT NULL, `group` TEXT NOT NULL, `isReal` INTEGER NOT NULL, `currency` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `platform` TEXT NOT NULL, `slug` TEXT NOT NULL, `leverage` INTEGER NOT NULL, `maxLeverage` INTEGER NOT NULL, `created` INTEGER, `server` TEXT NOT NULL, `tradingApiUrl` TEXT NOT NULL, `leverages` TEXT NOT NULL, `address` TEXT, `qrCode` TEXT, `clientsCount` INTEGER NOT NULL, `totalProfit` REAL NOT NULL, `defaultLink` TEXT, PRIMARY KEY(`number`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_accounts_number` ON `accounts` (`number`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_accounts_profileId` ON `accounts` (`profileId`)");
                // profile and account are plain text columns with no foreign key, so deleting an
                // account or profile leaves its notifications in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `profile` TEXT NOT NULL, `account` TEXT, `date` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `currency` TEXT, `change` REAL, `invoice` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_notifications_id` ON `notifications` (`id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` TEXT NOT NULL, `isDemo` INTEGER NOT NULL, `entityName` TEXT NOT NULL, `name` TEXT, `country` TEXT, `partnerId` TEXT, `securityType` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `currency` TEXT NOT NULL, `email` TEXT NOT NULL, `fakeEmail` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_profiles_id` ON `profiles` (`id`)");
                // ON DELETE CASCADE removes an account's invoices when the account row is deleted,
                // but SQLite enforces this only on a connection where d() has turned foreign_keys
                // on. With enforcement on, inserting an invoice whose accountNumber is not in
                // accounts fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `commissionToGet` REAL NOT NULL, `commissionToPut` REAL NOT NULL, `amountToGet` REAL NOT NULL, `amountToPut` REAL NOT NULL, `currencyToGet` TEXT NOT NULL, `currencyToPut` TEXT NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`accountNumber`) REFERENCES `accounts`(`number`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_id` ON `invoices` (`id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_accountNumber` ON `invoices` (`accountNumber`)");
                // AUTOINCREMENT stops SQLite from reusing ids of deleted rows, so ids only grow.
                // This table has no index, matching the empty index set at 227.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `preferred_instruments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `symbol` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `indicators` (`id` TEXT NOT NULL, `layer` TEXT NOT NULL, `symbol` TEXT NOT NULL, `profile` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `settings` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_indicators_id` ON `indicators` (`id`)");
                // Unlike invoices, order_history has no foreign key to accounts, so its rows
                // survive an account delete. ticket is both the primary key and a unique index,
                // and g() expects both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `order_history` (`ticket` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `type` INTEGER NOT NULL, `price` REAL NOT NULL, `volume` REAL NOT NULL, `symbol` TEXT NOT NULL, `sl` REAL NOT NULL, `tp` REAL NOT NULL, `comment` TEXT NOT NULL, `commission` REAL NOT NULL, `swap` REAL NOT NULL, `profit` REAL NOT NULL, `state` INTEGER NOT NULL, `marginRate` REAL NOT NULL, `openPrice` REAL NOT NULL, `closePrice` REAL NOT NULL, `openTime` INTEGER NOT NULL, `closeTime` INTEGER NOT NULL, PRIMARY KEY(`ticket`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_history_ticket` ON `order_history` (`ticket`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_order_history_accountNumber` ON `order_history` (`accountNumber`)");
                // INSERT OR REPLACE with a fixed primary key keeps exactly one row here; running
                // it again overwrites the row instead of adding one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4fae0b48c7671e65576b939b338ca876')");
            }

            @Override
            public void b(ci _db) {
                _db.execSQL("DROP TABLE IF EXISTS `accounts`");
                _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                _db.execSQL("DROP TABLE IF EXISTS `profiles`");
                _db.execSQL("DROP TABLE IF EXISTS `invoices`");
                _db.execSQL("DROP TABLE IF EXISTS `preferred_instruments`");
                _db.execSQL("DROP TABLE IF EXISTS `indicators`");
                _db.execSQL("DROP TABLE IF EXISTS `order_history`");
                // h may be null, in which case no entries are called. Its size is read once, so
                // entries added during the loop are not visited.
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(ci _db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(ci _db) {
                AppDatabase_Impl.this.a = _db;
                // SQLite foreign keys are off by default on each connection. Without this line the
                // invoices cascade and its accountNumber reference are not enforced.
                _db.execSQL("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.o(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void f(ci _db) {
                xh.a(_db);
            }

            @Override
            public void e(ci _db) {
            }

            @Override
            public nh.b g(ci _db) {
                // Capacity 29 equals the column count. With the default load factor of 0.75 the
                // map starts at 32 buckets and resizes once after 24 entries, so the number is
                // only a sizing hint.
                final HashMap<String, zh.a> _columnsAccounts = new HashMap<String, zh.a>(29);
                _columnsAccounts.put("number", new zh.a("number", "TEXT", true, 1, null, 1));
                _columnsAccounts.put("profileId", new zh.a("profileId", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("name", new zh.a("name", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("balance", new zh.a("balance", "REAL", true, 0, null, 1));
                _columnsAccounts.put("equity", new zh.a("equity", "REAL", true, 0, null, 1));
                _columnsAccounts.put("freeMargin", new zh.a("freeMargin", "REAL", true, 0, null, 1));
                _columnsAccounts.put("withdrawable", new zh.a("withdrawable", "REAL", true, 0, null, 1));
                _columnsAccounts.put("floating", new zh.a("floating", "REAL", true, 0, null, 1));
                _columnsAccounts.put("freeMarginUsd", new zh.a("freeMarginUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("withdrawableUsd", new zh.a("withdrawableUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("floatingUsd", new zh.a("floatingUsd", "REAL", true, 0, null, 1));
                _columnsAccounts.put("group", new zh.a("group", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("isReal", new zh.a("isReal", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("currency", new zh.a("currency", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("status", new zh.a("status", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("type", new zh.a("type", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("platform", new zh.a("platform", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("slug", new zh.a("slug", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("leverage", new zh.a("leverage", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("maxLeverage", new zh.a("maxLeverage", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("created", new zh.a("created", "INTEGER", false, 0, null, 1));
                _columnsAccounts.put("server", new zh.a("server", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("tradingApiUrl", new zh.a("tradingApiUrl", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("leverages", new zh.a("leverages", "TEXT", true, 0, null, 1));
                _columnsAccounts.put("address", new zh.a("address", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("qrCode", new zh.a("qrCode", "TEXT", false, 0, null, 1));
                _columnsAccounts.put("clientsCount", new zh.a("clientsCount", "INTEGER", true, 0, null, 1));
                _columnsAccounts.put("totalProfit", new zh.a("totalProfit", "REAL", true, 0, null, 1));
                _columnsAccounts.put("defaultLink", new zh.a("defaultLink", "TEXT", false, 0, null, 1));
                // Empty because accounts references no other table; the invoices key on accounts
                // is listed under invoices at 212.
                final HashSet<zh.b> _foreignKeysAccounts = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesAccounts = new HashSet<zh.d>(2);
                _indicesAccounts.add(new zh.d("index_accounts_number", true, Arrays.asList("number")));
                _indicesAccounts.add(new zh.d("index_accounts_profileId", false, Arrays.asList("profileId")));
                final zh _infoAccounts = new zh("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
                // The expected description built above is compared with equals against the one
                // zh.a returns for the table named "accounts".
                final zh _existingAccounts = zh.a(_db, "accounts");
                if (!_infoAccounts.equals(_existingAccounts)) {
                    // The message names the table and entity class, then both descriptions, for
                    // example "accounts(com.miralio.storage.entity.AccountEntity).\n Expected:\n…".
                    return new nh.b(false, "accounts(com.miralio.storage.entity.AccountEntity).\n"
                            + " Expected:\n" + _infoAccounts + "\n"
                            + " Found:\n" + _existingAccounts);
                }
                final HashMap<String, zh.a> _columnsNotifications = new HashMap<String, zh.a>(9);
                _columnsNotifications.put("id", new zh.a("id", "TEXT", true, 1, null, 1));
                _columnsNotifications.put("profile", new zh.a("profile", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("account", new zh.a("account", "TEXT", false, 0, null, 1));
                _columnsNotifications.put("date", new zh.a("date", "INTEGER", true, 0, null, 1));
                _columnsNotifications.put("title", new zh.a("title", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("message", new zh.a("message", "TEXT", true, 0, null, 1));
                _columnsNotifications.put("currency", new zh.a("currency", "TEXT", false, 0, null, 1));
                _columnsNotifications.put("change", new zh.a("change", "REAL", false, 0, null, 1));
                _columnsNotifications.put("invoice", new zh.a("invoice", "TEXT", false, 0, null, 1));
                final HashSet<zh.b> _foreignKeysNotifications = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesNotifications = new HashSet<zh.d>(1);
                _indicesNotifications.add(new zh.d("index_notifications_id", false, Arrays.asList("id")));
                final zh _infoNotifications = new zh("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
                final zh _existingNotifications = zh.a(_db, "notifications");
                if (!_infoNotifications.equals(_existingNotifications)) {
                    return new nh.b(false, "notifications(com.miralio.storage.entity.NotificationEntity).\n"
                            + " Expected:\n" + _infoNotifications + "\n"
                            + " Found:\n" + _existingNotifications);
                }
                final HashMap<String, zh.a> _columnsProfiles = new HashMap<String, zh.a>(12);
                _columnsProfiles.put("id", new zh.a("id", "TEXT", true, 1, null, 1));
                _columnsProfiles.put("isDemo", new zh.a("isDemo", "INTEGER", true, 0, null, 1));
                _columnsProfiles.put("entityName", new zh.a("entityName", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("name", new zh.a("name", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("country", new zh.a("country", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("partnerId", new zh.a("partnerId", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("securityType", new zh.a("securityType", "TEXT", false, 0, null, 1));
                _columnsProfiles.put("accessToken", new zh.a("accessToken", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("refreshToken", new zh.a("refreshToken", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("currency", new zh.a("currency", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("email", new zh.a("email", "TEXT", true, 0, null, 1));
                _columnsProfiles.put("fakeEmail", new zh.a("fakeEmail", "TEXT", false, 0, null, 1));
                final HashSet<zh.b> _foreignKeysProfiles = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesProfiles = new HashSet<zh.d>(1);
                _indicesProfiles.add(new zh.d("index_profiles_id", false, Arrays.asList("id")));
                final zh _infoProfiles = new zh("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
                final zh _existingProfiles = zh.a(_db, "profiles");
                if (!_infoProfiles.equals(_existingProfiles)) {
                    return new nh.b(false, "profiles(com.miralio.storage.entity.ProfileEntity).\n"
                            + " Expected:\n" + _infoProfiles + "\n"
                            + " Found:\n" + _existingProfiles);
                }
                final HashMap<String, zh.a> _columnsInvoices = new HashMap<String, zh.a>(11);
                _columnsInvoices.put("id", new zh.a("id", "INTEGER", true, 1, null, 1));
                _columnsInvoices.put("accountNumber", new zh.a("accountNumber", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("commissionToGet", new zh.a("commissionToGet", "REAL", true, 0, null, 1));
                _columnsInvoices.put("commissionToPut", new zh.a("commissionToPut", "REAL", true, 0, null, 1));
                _columnsInvoices.put("amountToGet", new zh.a("amountToGet", "REAL", true, 0, null, 1));
                _columnsInvoices.put("amountToPut", new zh.a("amountToPut", "REAL", true, 0, null, 1));
                _columnsInvoices.put("currencyToGet", new zh.a("currencyToGet", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("currencyToPut", new zh.a("currencyToPut", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("type", new zh.a("type", "TEXT", true, 0, null, 1));
                _columnsInvoices.put("date", new zh.a("date", "INTEGER", true, 0, null, 1));
                _columnsInvoices.put("status", new zh.a("status", "TEXT", true, 0, null, 1));
                final HashSet<zh.b> _foreignKeysInvoices = new HashSet<zh.b>(1);
                _foreignKeysInvoices.add(new zh.b("accounts", "CASCADE", "NO ACTION", Arrays.asList("accountNumber"), Arrays.asList("number")));
                final HashSet<zh.d> _indicesInvoices = new HashSet<zh.d>(2);
                _indicesInvoices.add(new zh.d("index_invoices_id", false, Arrays.asList("id")));
                _indicesInvoices.add(new zh.d("index_invoices_accountNumber", false, Arrays.asList("accountNumber")));
                final zh _infoInvoices = new zh("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
                final zh _existingInvoices = zh.a(_db, "invoices");
                if (!_infoInvoices.equals(_existingInvoices)) {
                    return new nh.b(false, "invoices(com.miralio.storage.entity.InvoiceEntity).\n"
                            + " Expected:\n" + _infoInvoices + "\n"
                            + " Found:\n" + _existingInvoices);
                }
                final HashMap<String, zh.a> _columnsPreferredInstruments = new HashMap<String, zh.a>(2);
                _columnsPreferredInstruments.put("id", new zh.a("id", "INTEGER", true, 1, null, 1));
                _columnsPreferredInstruments.put("symbol", new zh.a("symbol", "TEXT", true, 0, null, 1));
                final HashSet<zh.b> _foreignKeysPreferredInstruments = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesPreferredInstruments = new HashSet<zh.d>(0);
                final zh _infoPreferredInstruments = new zh("preferred_instruments", _columnsPreferredInstruments, _foreignKeysPreferredInstruments, _indicesPreferredInstruments);
                final zh _existingPreferredInstruments = zh.a(_db, "preferred_instruments");
                if (!_infoPreferredInstruments.equals(_existingPreferredInstruments)) {
                    return new nh.b(false, "preferred_instruments(com.miralio.storage.entity.InstrumentEntity).\n"
                            + " Expected:\n" + _infoPreferredInstruments + "\n"
                            + " Found:\n" + _existingPreferredInstruments);
                }
                final HashMap<String, zh.a> _columnsIndicators = new HashMap<String, zh.a>(6);
                _columnsIndicators.put("id", new zh.a("id", "TEXT", true, 1, null, 1));
                _columnsIndicators.put("layer", new zh.a("layer", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("symbol", new zh.a("symbol", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("profile", new zh.a("profile", "TEXT", true, 0, null, 1));
                _columnsIndicators.put("enabled", new zh.a("enabled", "INTEGER", true, 0, null, 1));
                _columnsIndicators.put("settings", new zh.a("settings", "TEXT", true, 0, null, 1));
                final HashSet<zh.b> _foreignKeysIndicators = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesIndicators = new HashSet<zh.d>(1);
                _indicesIndicators.add(new zh.d("index_indicators_id", false, Arrays.asList("id")));
                final zh _infoIndicators = new zh("indicators", _columnsIndicators, _foreignKeysIndicators, _indicesIndicators);
                final zh _existingIndicators = zh.a(_db, "indicators");
                if (!_infoIndicators.equals(_existingIndicators)) {
                    return new nh.b(false, "indicators(com.miralio.storage.entity.IndicatorEntity).\n"
                            + " Expected:\n" + _infoIndicators + "\n"
                            + " Found:\n" + _existingIndicators);
                }
                final HashMap<String, zh.a> _columnsOrderHistory = new HashMap<String, zh.a>(18);
                _columnsOrderHistory.put("ticket", new zh.a("ticket", "INTEGER", true, 1, null, 1));
                _columnsOrderHistory.put("accountNumber", new zh.a("accountNumber", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("type", new zh.a("type", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("price", new zh.a("price", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("volume", new zh.a("volume", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("symbol", new zh.a("symbol", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("sl", new zh.a("sl", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("tp", new zh.a("tp", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("comment", new zh.a("comment", "TEXT", true, 0, null, 1));
                _columnsOrderHistory.put("commission", new zh.a("commission", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("swap", new zh.a("swap", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("profit", new zh.a("profit", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("state", new zh.a("state", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("marginRate", new zh.a("marginRate", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("openPrice", new zh.a("openPrice", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("closePrice", new zh.a("closePrice", "REAL", true, 0, null, 1));
                _columnsOrderHistory.put("openTime", new zh.a("openTime", "INTEGER", true, 0, null, 1));
                _columnsOrderHistory.put("closeTime", new zh.a("closeTime", "INTEGER", true, 0, null, 1));
                final HashSet<zh.b> _foreignKeysOrderHistory = new HashSet<zh.b>(0);
                final HashSet<zh.d> _indicesOrderHistory = new HashSet<zh.d>(2);
                _indicesOrderHistory.add(new zh.d("index_order_history_ticket", true, Arrays.asList("ticket")));
                _indicesOrderHistory.add(new zh.d("index_order_history_accountNumber", false, Arrays.asList("accountNumber")));
                final zh _infoOrderHistory = new zh("order_history", _columnsOrderHistory, _foreignKeysOrderHistory, _indicesOrderHistory);
                final zh _existingOrderHistory = zh.a(_db, "order_history");
                if (!_infoOrderHistory.equals(_existingOrderHistory)) {
                    return new nh.b(false, "order_history(com.miralio.storage.entity.OrderEntity).\n"
                            + " Expected:\n" + _infoOrderHistory + "\n"
                            + " Found:\n" + _existingOrderHistory);
                }
                // Reached only when all seven tables matched.
                return new nh.b(true, null);
            }
        }, "4fae0b48c7671e65576b939b338ca876", "345ce5cd759dcf1c95f446b4cc56d278");
        // The callback must be set on the builder before a() builds the configuration.
        final di.b.a _sqliteConfigBuilder = di.b.a(config.b);
        _sqliteConfigBuilder.c(config.c);
        _sqliteConfigBuilder.b(_openCallback);
        final di.b _sqliteConfig = _sqliteConfigBuilder.a();
        final di _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public ih e() {
        // No shadow tables and no views, so both maps stay empty. The names passed after them are
        // the seven tables created in a(); a new table belongs in both lists.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new ih(this, _shadowTablesMap, _viewTables, "accounts","notifications","profiles","invoices","preferred_instruments","indicators","order_history");
    }

    @Override
    public AccountDao getAccountDao() {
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

    @Override
    public IndicatorDao getIndicatorDao() {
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

    @Override
    public NotificationDao getNotificationDao() {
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


    @Override
    public InstrumentDao getInstrumentDao() {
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
