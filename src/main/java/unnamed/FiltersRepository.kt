package unnamed

import com.miralio.android.pa.domain.model.Filters

/**
 * This device's registration with the push service and its notification filters there.
 */
interface FiltersRepository {

    suspend fun getFilters(deviceId: String): Filters

    suspend fun saveFilters(deviceId: String, fcmToken: String, language: String, packageId: String)

    suspend fun updateFilters(deviceId: String, filters: Filters)

    /**
     * Registers the device and returns its id.
     */
    suspend fun getCode(packageId: String, language: String, fcmToken: String): String
}
