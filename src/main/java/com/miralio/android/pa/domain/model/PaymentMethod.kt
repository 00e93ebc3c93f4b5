/*
 * Describes one payment option with its min and max limits, term kept both as seconds and as text,
 * currency, type, priority and an optional list of required names.
 */
package com.miralio.android.pa.domain.model

data class PaymentMethod(
        val id: Int,
        val name: String,
        val description: String,
        val minLimit: Double,
        val maxLimit: Double,
        val termSeconds: Long,
        val term: String,
        val currency: String,
        val type: String,
        val processingType: String,
        val priority: Int,
        val required: List<String>?
)
