/*
 * Checks two Room DAOs on the Robolectric application database. Account entities are written, read
 * back equal, deleted and cleared. The preferred-symbol table is observed as a stream that emits a
 * fresh list after each insert and delete. Writes go through offMain on an io thread, and reads
 * block on the DAO streams from the test thread.
 */
package com.miralio.storage

import androidx.test.core.app.ApplicationProvider
import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.storage.entity.AccountEntity
import com.miralio.storage.entity.InstrumentEntity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val db = AppDatabase.getInstance(ApplicationProvider.getApplicationContext())

    /**
     * Every column is filled, including the Date, the enum fields and the List<Long>, so equality
     * after reading back covers each converted type. Only number and profile vary between calls.
     */
    private fun account(number: String, profile: String) = AccountEntity(
        number, profile, "My account", 1000.0, 1010.0, 900.0, 800.0, 10.0, 900.0, 800.0, 10.0,
        "group", true, "USD", AccountStatus.Active, AccountType.Standard, Platform.MT5, "slug",
        500L, 2000L, Date(1_600_000_000_000L), "server-1", "https://trade", listOf(100L, 500L),
        null, null, 0, 0.0, null
    )

    /** Room refuses the main thread, where Robolectric runs the test. */
    private fun <T> offMain(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun accountsRoundTripThroughTheConvertersAndClear() {
        val dao = db.fourthDao
        offMain { dao.insertAll(listOf(account("1001", "p1"), account("1002", "p2"))) }

        // The second account sits under another profile, which shows that getByProfileId filters
        // by profile.
        assertEquals(account("1001", "p1"), dao.getByNumber("1001").blockingFirst())
        assertEquals(listOf("1002"), dao.getByProfileId("p2").blockingFirst().map { it.number })

        offMain { dao.deleteByNumber("1001") }
        assertEquals(listOf("1002"), dao.getAll().blockingFirst().map { it.number })
        offMain { dao.clear() }
        assertTrue(dao.getAll().blockingFirst().isEmpty())
    }

    @Test
    fun preferredSymbolsAreObservedAsTheyChange() {
        val dao = db.fifthDao
        // The stream is subscribed before any write, so the first value is the empty table. Each
        // awaitCount waits for the emission caused by the write before it, which keeps the three
        // values apart.
        val seen = dao.getAll().map { list -> list.map { it.symbol } }.test()
        seen.awaitCount(1)
        offMain { dao.insert(InstrumentEntity(symbol = "EURUSD")) }
        seen.awaitCount(2)
        offMain { dao.delete("EURUSD") }
        seen.awaitCount(3)
        assertEquals(listOf(emptyList(), listOf("EURUSD"), emptyList<String>()), seen.values().take(3))
        seen.dispose()
    }
}
