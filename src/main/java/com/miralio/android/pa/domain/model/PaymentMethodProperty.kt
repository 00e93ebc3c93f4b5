/*
 * Describes one named field: its title and type, optional enum values with names and details, a
 * required flag, an optional format and maximum length.
 */
package com.miralio.android.pa.domain.model

data class PaymentMethodProperty(
        val name: String,
        val title: String,
        val type: String,
        val enum: List<String>?,
        val enumNames: List<String>?,
        val enumDetails: List<Map<String, String>>?,
        val required: Boolean,
        val format: String?,
        val maxLength: Int?
)
