/*
 * Holds one notification record with value semantics. equals compares all nine fields, hashCode
 * folds the same nine fields with multiplier 31 and counts a null as 0, and toString prints them
 * in constructor order. Because both methods cover the same fields, equal instances always yield
 * equal hashes.
 */
package com.miralio.storage.entity

import java.util.Date

class NotificationEntity(
    val id: String,
    val profile: String,
    val account: String?,
    val date: Date,
    val title: String,
    val message: String,
    val currency: String?,
    val change: Double?,
    val invoice: String?
) {
    override fun toString(): String {
        return "NotificationEntity(id=$id, profile=$profile, account=$account, date=$date, title=$title, message=$message, currency=$currency, change=$change, invoice=$invoice)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationEntity) return false

        if (id != other.id) return false
        if (profile != other.profile) return false
        if (account != other.account) return false
        if (date != other.date) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (currency != other.currency) return false
        // compared as boxed values, not by IEEE 754 rules
        if ((change as Any?) != (other.change as Any?)) return false
        if (invoice != other.invoice) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from id's hash, then for each later field multiplies the running value by 31 and
        // adds that field's hash, with Int overflow simply wrapping.
        var result = id.hashCode()
        result = 31 * result + profile.hashCode()
        result = 31 * result + (account?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        // Double.hashCode works on the bit pattern, as boxed equality does, so two NaNs hash alike
        // while 0.0 and -0.0 can hash apart.
        result = 31 * result + (change?.hashCode() ?: 0)
        result = 31 * result + (invoice?.hashCode() ?: 0)
        return result
    }
}
