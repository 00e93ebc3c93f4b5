/*
 * Immutable value describing one account type's deposit and count limits, leverage options,
 * currencies, pricing and availability, with equality based on all fields.
 */
package com.miralio.android.pa.domain.model

import java.io.Serializable

/**
 * Java serialization also needs the Platform, ServerType and AccountType values to be
 * serializable; both commission fields may be null.
 */
data class AccountTypeDetails(
    val name: String,
    val minDeposit: Double,
    val maxCountPerPA: Int,
    val maxLeverage: Long,
    val leverages: List<Long>,
    val serverPlatform: Platform,
    val serverType: ServerType,
    val currencies: List<String>,
    val slug: String,
    val mostPopular: Boolean,
    val available: Boolean,
    val spreadFrom: Double,
    val commissionPerLotFrom: Double?,
    val commissionPerMlnUsd: Double?,
    val accountType: AccountType
) : Serializable
