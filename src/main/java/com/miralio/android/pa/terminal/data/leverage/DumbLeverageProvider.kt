/*
 * Supplies a per-symbol leverage cap. On construction it fetches a JSON array of time-windowed
 * symbol rules from the injected siteUrl on an IO thread, turns each rule into regex masks with
 * millisecond dates, and stores the list. getLeverage checks that list against the current time
 * and the symbol, and otherwise uses the account's leverage. Until the fetch succeeds, or if it
 * fails or returns a non-success status, the list stays empty and every lookup returns the account
 * leverage.
 */
package com.miralio.android.pa.terminal.data.leverage

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import javax.inject.Inject
import javax.inject.Named
import okhttp3.OkHttpClient
import unnamed.AccountModel
import io.reactivex.Completable
import okhttp3.Request
import io.reactivex.schedulers.Schedulers
import java.util.Date

class DumbLeverageProvider @Inject constructor(
    private val okHttpClient: OkHttpClient,
    @Named("siteUrl") private val url: String,
    private val gson: Gson,
    private val accountModel: AccountModel
) : LeverageProvider {

    /**
     * requestRequirements replaces this list as a whole and never edits it in place.
     */
    private var requirements: List<Requirements> = emptyList()

    /**
     * The fetch runs once per instance and does not block the constructor; an error is only
     * printed, and the rules stay empty.
     */
    init {
        Completable.fromAction { requestRequirements() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { error -> error.printStackTrace() })
    }

    /**
     * The first rule in list order whose window holds the current time and whose mask matches
     * decides the result. Its leverage is capped by the account's, so a rule of 500 on an account
     * of 100 gives 100.
     */
    override fun getLeverage(symbol: String): Int {
        val defaultLeverage = accountModel.leverage.toInt()
        val now = Date()
        for (req in requirements) {
            // Both ends are exclusive, so a rule is skipped at exactly its start or end.
            if (now.after(req.start) && now.before(req.end)) {
                for (mask in req.masks) {
                    if (mask.matches(symbol)) {
                        return req.leverage.coerceAtMost(defaultLeverage)
                    }
                }
            }
        }
        return defaultLeverage
    }

    /**
     * "*" becomes ".*" and ".?" is appended, so "XAU*" becomes "XAU.*.?". Because Regex.matches
     * needs a whole match, a mask "EURUSD" also accepts one trailing character. The seconds are
     * truncated and then scaled, so 1.9 becomes 1000 ms.
     */
    private fun mapRequirements(response: RequirementsResponse): Requirements {
        return Requirements(
            response.symbols.map { it.replace("*", ".*") + ".?" }.map { Regex(it) },
            response.leverage,
            Date(response.start.toLong() * 1000),
            Date(response.end.toLong() * 1000)
        )
    }

    private fun requestRequirements() {
        val request = Request.Builder().url(url).get().build()
        FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request)).use {
            if (it.isSuccessful) {
                // A null body ends the fetch and leaves the list unchanged.
                val responseString = it.body?.string() ?: return
                requirements =
                        gson.fromJson(responseString, Array<RequirementsResponse>::class.java)
                                .map(::mapRequirements)
            }
        }
    }

    private data class Requirements(
        val masks: List<Regex>,
        val leverage: Int,
        val start: Date,
        val end: Date
    )

    private data class RequirementsResponse(
        @SerializedName("symbols") var symbols: Array<String>,
        @SerializedName("leverage") var leverage: Int,
        @SerializedName("start") var start: Double,
        @SerializedName("end") var end: Double
    )

}
