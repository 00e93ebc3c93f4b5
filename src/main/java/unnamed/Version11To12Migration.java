/*
 * Schema step that replaces the region_message table with region_messages, which has a composite
 * primary key and a foreign key to regions with cascading deletes. migrate runs just this step,
 * inside one transaction. If the copy fails, both tables are dropped and an empty region_messages
 * is created and committed instead.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Version11To12Migration {

    public static final String TAG = Logger3.createTag("Version11ToVersion12");

    public static void migrate(SQLiteDatabase db) {
        migrateRegionMessages(db);
    }

    public static void migrateRegionMessages(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE region_messages (" +
                    " region_id TEXT," +
                    " message_id TEXT," +
                    " FOREIGN KEY (region_id) REFERENCES regions(id) ON DELETE CASCADE," +
                    " PRIMARY KEY (region_id, message_id));");
            // The selected columns match the new table's column order. A repeated (region_id,
            // message_id) pair breaks the primary key and sends control to the catch block.
            db.execSQL("INSERT INTO region_messages SELECT region_id,message_id FROM region_message;");
            db.execSQL("DROP TABLE IF EXISTS region_message");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger3.logThrowable(TAG, e, "Unable to create region_messages table and migrate data from region_message.");

            // Do our best to at least create the table in a valid state, even if data migration failed.
            try {
                // Dropping both tables first lets the CREATE succeed even if region_messages was
                // already made earlier in this transaction. The old rows are lost.
                db.execSQL("DROP TABLE IF EXISTS region_messages");
                db.execSQL("DROP TABLE IF EXISTS region_message");
                db.execSQL("CREATE TABLE region_messages (" +
                        " region_id TEXT," +
                        " message_id TEXT," +
                        " FOREIGN KEY (region_id) REFERENCES regions(id) ON DELETE CASCADE," +
                        " PRIMARY KEY (region_id, message_id));");
                // Marking success commits the fallback schema when endTransaction runs; without
                // it, the drops and the create would all be rolled back.
                db.setTransactionSuccessful();
            } catch (SQLException e2) {
              Logger3.logThrowable(TAG, e2, "Unable to create region_messages table");
            }
        } finally {
            // Runs on every path, so the transaction is always ended whether it succeeded, fell
            // back or failed twice.
            db.endTransaction();
        }
    }
}
