/*
 * Payment implementation that has no state or members of its own.
 */
package com.miralio.android.pa.domain.model

class DirectPayment : Payment
