/*
 * A Payment variant that carries a method, a url and string parameters.
 */
package com.miralio.android.pa.domain.model

data class WebPayment(
		val method: String,
		val url: String,
		val params: Map<String, String>
): Payment
