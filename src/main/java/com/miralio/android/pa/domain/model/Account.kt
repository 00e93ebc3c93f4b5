/*
 * Holds one trading account's balances, USD figures, server details and leverage choices as
 * read-only properties. It is a plain class, so equals, hashCode and toString are written by hand.
 * All three cover all 29 constructor properties in the same order, so a new property must be added
 * to each of them.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

/**
 * Five properties are nullable (name, created, address, qrCode, defaultLink); equals compares them
 * null-safely and hashCode maps null to 0.
 */
class Account(
    val number: String,
    val name: String?,
    val balance: Double,
    val equity: Double,
    val freeMargin: Double,
    val withdrawable: Double,
    val floating: Double,
    val freeMarginUsd: Double,
    val withdrawableUsd: Double,
    val floatingUsd: Double,
    val group: String,
    val isReal: Boolean,
    val serverType: ServerType,
    val currency: String,
    val status: AccountStatus,
    val type: AccountType,
    val platform: Platform,
    val slug: String,
    val leverage: Long,
    val maxLeverage: Long,
    val created: Date?,
    val server: String,
    val tradingApiUrl: String,
    val leverages: List<Long>,
    val address: String?,
    val qrCode: String?,
    val clientsCount: Int,
    val totalProfit: Double,
    val defaultLink: String?
) {
    /**
     * Checks property by property and returns false at the first mismatch; the identity check
     * returns early for the same instance, and the is-check rejects null and other types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (number != other.number) return false
        if (name != other.name) return false
        // Doubles use compareTo rather than == so equality agrees with Double hashing: NaN equals
        // NaN, while 0.0 and -0.0 differ, e.g. balances of 0.0 and -0.0 make two accounts unequal.
        if (balance.compareTo(other.balance) != 0) return false
        if (equity.compareTo(other.equity) != 0) return false
        if (freeMargin.compareTo(other.freeMargin) != 0) return false
        if (withdrawable.compareTo(other.withdrawable) != 0) return false
        if (floating.compareTo(other.floating) != 0) return false
        if (freeMarginUsd.compareTo(other.freeMarginUsd) != 0) return false
        if (withdrawableUsd.compareTo(other.withdrawableUsd) != 0) return false
        if (floatingUsd.compareTo(other.floatingUsd) != 0) return false
        if (group != other.group) return false
        if (isReal != other.isReal) return false
        if (serverType != other.serverType) return false
        if (currency != other.currency) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (platform != other.platform) return false
        if (slug != other.slug) return false
        if (leverage != other.leverage) return false
        if (maxLeverage != other.maxLeverage) return false
        // Date equality compares the millisecond time, and two null dates count as equal.
        if (created != other.created) return false
        if (server != other.server) return false
        if (tradingApiUrl != other.tradingApiUrl) return false
        // Lists match element by element in order, so the same leverages in a different order make
        // accounts unequal.
        if (leverages != other.leverages) return false
        if (address != other.address) return false
        if (qrCode != other.qrCode) return false
        if (clientsCount != other.clientsCount) return false
        if (totalProfit.compareTo(other.totalProfit) != 0) return false
        if (defaultLink != other.defaultLink) return false

        return true
    }

    /**
     * Folds each property in as 31 * result + its hash, in the order equals checks them, so equal
     * accounts always hash alike; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + balance.hashCode()
        result = 31 * result + equity.hashCode()
        result = 31 * result + freeMargin.hashCode()
        result = 31 * result + withdrawable.hashCode()
        result = 31 * result + floating.hashCode()
        result = 31 * result + freeMarginUsd.hashCode()
        result = 31 * result + withdrawableUsd.hashCode()
        result = 31 * result + floatingUsd.hashCode()
        result = 31 * result + group.hashCode()
        // The Boolean adds 1 for true and 0 for false.
        result = 31 * result + (if (isReal) 1 else 0)
        result = 31 * result + serverType.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + leverage.hashCode()
        result = 31 * result + maxLeverage.hashCode()
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + server.hashCode()
        result = 31 * result + tradingApiUrl.hashCode()
        result = 31 * result + leverages.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (qrCode?.hashCode() ?: 0)
        result = 31 * result + clientsCount
        result = 31 * result + totalProfit.hashCode()
        result = 31 * result + (defaultLink?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property in constructor order as name=value, with null shown for empty nullable
     * properties.
     */
    override fun toString(): String {
        return "Account(number=$number, name=$name, balance=$balance, equity=$equity, freeMargin=$freeMargin, withdrawable=$withdrawable, floating=$floating, freeMarginUsd=$freeMarginUsd, withdrawableUsd=$withdrawableUsd, floatingUsd=$floatingUsd, group=$group, isReal=$isReal, serverType=$serverType, currency=$currency, status=$status, type=$type, platform=$platform, slug=$slug, leverage=$leverage, maxLeverage=$maxLeverage, created=$created, server=$server, tradingApiUrl=$tradingApiUrl, leverages=$leverages, address=$address, qrCode=$qrCode, clientsCount=$clientsCount, totalProfit=$totalProfit, defaultLink=$defaultLink)"
    }
}
