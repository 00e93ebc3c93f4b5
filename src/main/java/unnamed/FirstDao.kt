package unnamed

import com.miralio.storage.entity.IndicatorEntity
import io.reactivex.Flowable

/**
 * The chart indicators saved per profile and symbol (table `indicators`, IndicatorDaoImpl).
 */
interface FirstDao {
    fun insert(indicator: IndicatorEntity)

    fun updateSettings(id: String, settings: String): Int

    fun updateEnabled(id: String, enabled: Boolean): Int

    fun observeBySymbolAndProfile(profile: String, symbol: String): Flowable<List<IndicatorEntity>>

    fun getBySymbol(profileId: String, symbol: String): List<IndicatorEntity>

    fun getById(id: String): IndicatorEntity
}
