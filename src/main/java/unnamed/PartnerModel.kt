/*
 * Holds a partner record in which only name and country may be null.
 */
package unnamed

import com.miralio.android.pa.domain.model.Money

data class PartnerModel(
    val name: String?,
    val country: String?,
    val link: String,
    val agent: String,
    val reward: Money,
    val clients: Int
)
