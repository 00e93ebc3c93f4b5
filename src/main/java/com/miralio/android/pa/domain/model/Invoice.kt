/*
 * Account invoice combining the get and put sides of a movement with its type, date and processing
 * status.
 */
package com.miralio.android.pa.domain.model

import java.util.Date

data class Invoice(
    val id: Long,
    val accountNumber: String,
    val commissionToGet: Double,
    val commissionToPut: Double,
    val amountToGet: Double,
    val amountToPut: Double,
    val currencyToGet: String,
    val currencyToPut: String,
    val type: Type,
    val date: Date,
    val status: Status
) {
    enum class Status {
        PROCESSING,
        ACCEPTED,
        REJECTED,
        CANCELED,
        INT_PROCESSING,
        PENDING,
        UNKNOWN
    }

    enum class Type {
        DEPOSIT,
        WITHDRAW,
        TRANSFER,
        UNKNOWN
    }
}
