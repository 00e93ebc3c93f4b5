/*
 * Serializable snapshot of a user's account: contact details, per-step verification statuses and
 * grace-period state. The helper methods turn single statuses into booleans, isFilledBasic and
 * isFilledFull combine them, and getDaysToBlock relies on isFilledFull to decide whether a
 * blocking countdown applies.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable
import java.util.Date

data class Profile(
    val id: String,
    val entity: Int,
    val name: String?,
    val securityType: SecurityType?,
    val country: String?,
    val email: String,
    val phone: String?,
    val fakeEmail: String?,
    val personalInfo: Status,
    val identityStatus: Status,
    val addressStatus: Status,
    val dateToBlock: Date?,
    val btcAvailable: Boolean,
    val hasDeposit: Boolean,
    val emailVerified: Status,
    val phoneVerified: Status,
    val economicProfile: Status,
    val gracePeriodStatus: GracePeriodStatus,
    val partnerInviteEnabled: Boolean,
    val partnerUid: String?,
    val emailHash: String,
    val traderEntity: String?,
    val userUid: String
) : Serializable {
    enum class Status {
        PROCESSING,
        APPROVED,
        REJECTED,
        NOT_UPLOADED
    }

    enum class GracePeriodStatus {
        NOT_STARTED,
        STARTED,
        EXPIRED,
        PASSED
    }

    fun emailVerified(): Boolean {
        return emailVerified == Status.APPROVED
    }

    fun phoneVerified(): Boolean {
        return phoneVerified == Status.APPROVED
    }

    fun hasEconomicInfo(): Boolean {
        return economicProfile == Status.APPROVED
    }

    fun isGracePeriodPassed(): Boolean {
        return gracePeriodStatus == GracePeriodStatus.PASSED
    }

    fun isBlockedByGrace(): Boolean {
        return gracePeriodStatus == GracePeriodStatus.EXPIRED
    }

    /**
     * Returns null when there is no block date, the profile is fully filled, or the grace period
     * has not started; otherwise whole days left until dateToBlock, truncated by Long division, so
     * 36 hours left gives 1 and a past date gives 0 or less.
     */
    fun getDaysToBlock(): Int? {
        return if (dateToBlock == null || isFilledFull() || gracePeriodStatus == GracePeriodStatus.NOT_STARTED) {
            null
        } else {
            ((dateToBlock.time - Date().time) / (1000 * 60 * 60 * 24)).toInt()
        }
    }

    fun hasPersonalInfo(): Boolean {
        return personalInfo == Status.APPROVED
    }

    /**
     * A document counts once uploaded and not rejected, so PROCESSING passes as well as APPROVED;
     * hasAddressDocument applies the same rule.
     */
    fun hasIdentityDocument(): Boolean {
        return identityStatus !in arrayOf(
            Status.NOT_UPLOADED,
            Status.REJECTED
        )
    }

    fun hasAddressDocument(): Boolean {
        return addressStatus !in arrayOf(
            Status.NOT_UPLOADED,
            Status.REJECTED
        )
    }

    fun isFilledBasic(): Boolean {
        return emailVerified() && phoneVerified() && hasPersonalInfo()
    }

    /**
     * Because documents may still be PROCESSING, a fully filled profile is not necessarily fully
     * approved.
     */
    fun isFilledFull(): Boolean {
        return isFilledBasic() && hasEconomicInfo() && hasAddressDocument() && hasIdentityDocument()
    }
}
