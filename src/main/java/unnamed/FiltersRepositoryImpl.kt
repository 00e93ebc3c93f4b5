/*
 * Maps between domain Filters and FiltersApi request and response types for per-device
 * notification filter settings. Each suspend method builds at most one request, makes one API call
 * and returns nothing, a mapped Filters or the code string; errors from the API are not caught and
 * reach the caller.
 */
package unnamed

import com.miralio.android.pa.domain.model.Filters
import javax.inject.Inject

class FiltersRepositoryImpl @Inject constructor(
    private val api: FiltersApi
) : FiltersRepository {
    override suspend fun getFilters(deviceId: String): Filters {
        val response = api.fetchFilters(deviceId)
        // with(DtoMapper) brings DtoMapper's toFilters extension into scope for the response.
        return with(DtoMapper) { response.toFilters() }
    }

    override suspend fun saveFilters(deviceId: String, fcmToken: String, language: String, packageId: String) {
        val request = FiltersApi.SaveFiltersRequest(
            packageId = packageId,
            language = language,
            fcmToken = fcmToken
        )
        api.saveFilters(deviceId, request)
    }

    override suspend fun updateFilters(deviceId: String, filters: Filters) {
        // The seven enabled flags are copied one to one, so a flag added to Filters reaches the
        // server only if it is also set here.
        val request = FiltersApi.FiltersRequest(
            newsEnabled = filters.newsEnabled,
            calendarEnabled = filters.calendarEnabled,
            signalsEnabled = filters.signalsEnabled,
            financeEnabled = filters.financeEnabled,
            tradingEnabled = filters.tradingEnabled,
            pushEnabled = filters.pushEnabled,
            priceEnabled = filters.priceEnabled
        )
        api.updateFilters(deviceId, request)
    }

    override suspend fun getCode(packageId: String, language: String, fcmToken: String): String {
        val request = FiltersApi.CodeRequest(
            fcmToken = fcmToken,
            language = language,
            packageId = packageId
        )
        val response = api.fetchCode(request)
        return response.code
    }
}
