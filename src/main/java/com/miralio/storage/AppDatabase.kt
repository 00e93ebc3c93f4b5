/*
 * A Room database exposing six DAO-style accessors, with one instance per process created lazily
 * through getInstance. The builder registers two hand-written migrations, 12→13 and 16→17. Every
 * other version gap falls back to dropping and recreating the tables.
 */
package com.miralio.storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.FifthDao
import unnamed.FirstDao
import unnamed.FourthDao
import unnamed.InvoiceDao
import unnamed.OrderStorage
import unnamed.SecondDao

abstract class AppDatabase : RoomDatabase() {
    abstract val firstDao: FirstDao
    abstract val secondDao: SecondDao
    abstract val invoiceDao: InvoiceDao
    abstract val orderStorage: OrderStorage
    abstract val fifthDao: FifthDao
    abstract val fourthDao: FourthDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * The application context is used, so an Activity passed in is not retained. Upgrades
         * without a registered migration path are handled destructively by Room, discarding stored
         * rows.
         */
        fun buildDatabase(context: Context): AppDatabase = Room
                .databaseBuilder(context.applicationContext
                        , AppDatabase::class.java
                        , "pa.db")
                .apply {
                    addMigrations(migration12To13, migration16To17)
                    fallbackToDestructiveMigration()
                }
                .build()

        /**
         * Removes every lowercase character from each stored symbol in two tables, so "EURusd"
         * becomes "EUR". Each table has its own try block, so an exception in the first is printed
         * and the second still runs.
         */
        private val migration12To13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.query("Select id, symbol from indicators")?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getString(0)
                                val symbol = cursor.getString(1)
                                // Symbol and id are passed as bound arguments, not spliced into
                                // the SQL text.
                                database.execSQL("update indicators set symbol = ? where id = ?",
                                        arrayOf<Any?>(symbol.filterNot { it.isLowerCase() }, id))
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }
                try {
                    database.query("Select id, symbol from preferred_instruments")?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getString(0)
                                val symbol = cursor.getString(1)
                                database.execSQL("update preferred_instruments set symbol = ? where id = ?",
                                        arrayOf<Any?>(symbol.filterNot { it.isLowerCase() }, id))
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }

            }

        }

        /**
         * Creates order_history with ticket as the primary key, plus a unique index on ticket and
         * a plain index on accountNumber. IF NOT EXISTS lets these statements run even where the
         * table or indexes already exist.
         */
        private val migration16To17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `order_history` (`ticket` INTEGER NOT NULL, `accountNumber` TEXT NOT NULL, `type` INTEGER NOT NULL, `price` REAL NOT NULL, `volume` REAL NOT NULL, `symbol` TEXT NOT NULL, `sl` REAL NOT NULL, `tp` REAL NOT NULL, `comment` TEXT NOT NULL, `commission` REAL NOT NULL, `swap` REAL NOT NULL, `profit` REAL NOT NULL, `state` INTEGER NOT NULL, `marginRate` REAL NOT NULL, `openPrice` REAL NOT NULL, `closePrice` REAL NOT NULL, `openTime` INTEGER NOT NULL, `closeTime` INTEGER NOT NULL, PRIMARY KEY(`ticket`))");
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_history_ticket` ON `order_history` (`ticket`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_order_history_accountNumber` ON `order_history` (`accountNumber`)");
            }

        }

        /**
         * Double-checked locking. The unlocked read of the volatile field is cheap once built, and
         * the second check inside synchronized stops two threads that both saw null from building
         * two databases.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
