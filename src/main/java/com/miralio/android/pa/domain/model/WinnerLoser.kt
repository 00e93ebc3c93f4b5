/*
 * Pairs a symbol with a Double value, with Gson JSON keys fixed by SerializedName.
 */
package com.miralio.android.pa.domain.model

import com.google.gson.annotations.SerializedName

data class WinnerLoser(
	@SerializedName("symbol")
	val symbol: String,
	@SerializedName("value")
	val value: Double
)
