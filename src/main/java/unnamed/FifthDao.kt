package unnamed

import com.miralio.storage.entity.InstrumentEntity
import io.reactivex.Flowable

/**
 * The symbols the user prefers (table `preferred_instruments`, PreferredInstrumentDao).
 */
interface FifthDao {
    fun insert(entity: InstrumentEntity)

    fun delete(symbol: String)

    fun getAll(): Flowable<List<InstrumentEntity>>
}
