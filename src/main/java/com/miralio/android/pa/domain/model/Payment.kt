/*
 * Marker interface with no members, implemented by payment models such as PdfPayment.
 */
package com.miralio.android.pa.domain.model

interface Payment
