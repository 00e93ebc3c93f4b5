/*
 * Holds one account's figures and settings as a plain record with no logic of its own. Its equals,
 * hashCode, toString and copy cover every constructor property, so two instances are equal only
 * when all fields match.
 */
package com.miralio.storage.entity

import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import java.util.Date

/**
 * Most properties are var, and hashCode depends on them, so changing a field changes the
 * instance's hash. The last five properties are read-only.
 */
data class AccountEntity(
    var number: String,
    var profileId: String,
    var name: String?,

    var balance: Double,
    var equity: Double,
    var freeMargin: Double,
    var withdrawable: Double,
    var floating: Double,

    var freeMarginUsd: Double,
    var withdrawableUsd: Double,
    var floatingUsd: Double,

    var group: String,
    var isReal: Boolean,
    var currency: String,

    var status: AccountStatus,
    var type: AccountType,
    var platform: Platform,

    var slug: String,
    var leverage: Long,
    var maxLeverage: Long,
    var created: Date?,
    var server: String,
    var tradingApiUrl: String,
    var leverages: List<Long>,

    val address: String?,
    val qrCode: String?,
    val clientsCount: Int,
    val totalProfit: Double,
    val defaultLink: String?
)
