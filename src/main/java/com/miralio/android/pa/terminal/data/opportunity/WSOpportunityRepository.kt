/*
 * Fetches winner and loser lists through BaseProvider. Each method builds a named WSRequest
 * carrying the same WinnerLoserRequest payload taken from the filter, and asks the provider to
 * parse the reply as a list of WinnerLoser. It then suspends on the Rx result inside the IO
 * dispatcher.
 */
package com.miralio.android.pa.terminal.data.opportunity

import com.miralio.android.pa.domain.model.WinnerLoser
import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.WinnersLosersSource

class WSOpportunityRepository @Inject constructor(private val baseProvider: BaseProvider) : WinnersLosersSource {

    /**
     * The value of the withContext block, the awaited list, is the function's return value, so its
     * type is inferred from execute rather than declared.
     */
    override suspend fun getLosers(filter: WinnersLosersSource.Filter) = withContext(Dispatchers.IO) {
        // The anonymous TypeToken subclass keeps the full List<WinnerLoser> type at runtime, so
        // Gson can build WinnerLoser elements; a plain class literal would lose the element type.
        baseProvider.execute<List<WinnerLoser>>(
            BaseProvider.WSRequest(
                "GetLosers",
                WinnerLoserRequest(filter.group.code, filter.limit, filter.period.code)
            ),
            object : TypeToken<List<WinnerLoser>>() {}.type
        ).await()
    }

    /**
     * Identical to getLosers except for the request name.
     */
    override suspend fun getWinners(filter: WinnersLosersSource.Filter) = withContext(Dispatchers.IO) {
        baseProvider.execute<List<WinnerLoser>>(
            BaseProvider.WSRequest(
                "GetWinners",
                WinnerLoserRequest(filter.group.code, filter.limit, filter.period.code)
            ),
            object : TypeToken<List<WinnerLoser>>() {}.type
        ).await()
    }

    /**
     * SerializedName fixes the JSON keys, so renaming these properties does not change the
     * payload.
     */
    data class WinnerLoserRequest(
        @SerializedName("group") val group: String,
        @SerializedName("limit") val limit: Int,
        @SerializedName("period") val period: String
    )

}
