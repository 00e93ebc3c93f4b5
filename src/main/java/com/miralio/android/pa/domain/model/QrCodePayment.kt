/*
 * Payment variant holding its QR code as a Base64 string.
 */
package com.miralio.android.pa.domain.model

data class QrCodePayment(
    val base64String: String,
) : Payment
