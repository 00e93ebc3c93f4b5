/*
 * Holds one invoice record in a regular class that defines its own equals, hashCode and toString.
 * All three use the same eleven properties, and every property stays mutable.
 */
package com.miralio.storage.entity

import com.miralio.android.pa.domain.model.Invoice
import java.util.Date

/**
 * Every constructor parameter has a default, so InvoiceEntity() builds an empty record with id 0,
 * amounts of 0.0 and null elsewhere.
 */
class InvoiceEntity(
    var id: Long = 0,
    var accountNumber: String? = null,
    var commissionToGet: Double = 0.0,
    var commissionToPut: Double = 0.0,
    var amountToGet: Double = 0.0,
    var amountToPut: Double = 0.0,
    var currencyToGet: String? = null,
    var currencyToPut: String? = null,
    var type: Invoice.Type? = null,
    var date: Date? = null,
    var status: Invoice.Status? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvoiceEntity) return false

        // Doubles are compared with compareTo, so NaN equals NaN while 0.0 differs from -0.0.
        // Double.hashCode follows the same rule, so equal objects keep equal hashes.
        return id == other.id &&
                accountNumber == other.accountNumber &&
                commissionToGet.compareTo(other.commissionToGet) == 0 &&
                commissionToPut.compareTo(other.commissionToPut) == 0 &&
                amountToGet.compareTo(other.amountToGet) == 0 &&
                amountToPut.compareTo(other.amountToPut) == 0 &&
                currencyToGet == other.currencyToGet &&
                currencyToPut == other.currencyToPut &&
                type == other.type &&
                date == other.date &&
                status == other.status
    }

    override fun hashCode(): Int {
        // Each property is folded into the running value by multiplying by 31 and adding its hash,
        // using 0 for null. For example, id 5 alone gives 5, and a null accountNumber then makes
        // it 155.
        var result = id.hashCode()
        result = 31 * result + (accountNumber?.hashCode() ?: 0)
        result = 31 * result + commissionToGet.hashCode()
        result = 31 * result + commissionToPut.hashCode()
        result = 31 * result + amountToGet.hashCode()
        result = 31 * result + amountToPut.hashCode()
        result = 31 * result + (currencyToGet?.hashCode() ?: 0)
        result = 31 * result + (currencyToPut?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints every property in declaration order, and nullable ones print as null.
        return "InvoiceEntity(" +
                "id=" + id +
                ", accountNumber=" + accountNumber +
                ", commissionToGet=" + commissionToGet +
                ", commissionToPut=" + commissionToPut +
                ", amountToGet=" + amountToGet +
                ", amountToPut=" + amountToPut +
                ", currencyToGet=" + currencyToGet +
                ", currencyToPut=" + currencyToPut +
                ", type=" + type +
                ", date=" + date +
                ", status=" + status +
                ')'
    }
}
