package com.miralio.android.pa.domain.model

/*
 * Pdf payment domain model
 */
data class PdfPayment(val link: String) : Payment
