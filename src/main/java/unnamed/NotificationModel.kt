/*
 * Immutable notification record; currency, change, account and invoice may be null.
 */
package unnamed

import java.util.Date

data class NotificationModel(
    val date: Date,
    val title: String,
    val message: String,
    val currency: String?,
    val change: Double?,
    val account: String?,
    val invoice: String?
)
