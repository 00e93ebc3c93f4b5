/*
 * Retrofit endpoint that fetches the partner summary as a single RxJava emission, with Gson
 * mapping the JSON fields onto the nested classes. Every field except clients and amount is
 * nullable, so callers must handle missing text and a missing reward.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.GET

interface PartnerApi {

    @GET("v1/partner/summary/")
    fun partner(): Single<PartnerSummary>

    data class PartnerSummary(
            @SerializedName("name")
            val name: String?,
            @SerializedName("country")
            val country: String?,
            @SerializedName("default_link")
            val link: String?,
            @SerializedName("summary_reward")
            val reward: Money?,
            @SerializedName("clients_count")
            val clients: Int
    ) {

        data class Money(
                @SerializedName("amount")
                val amount: Double,
                @SerializedName("currency")
                val currency: String?
        )

    }

}
