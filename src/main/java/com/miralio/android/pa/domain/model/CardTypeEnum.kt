package com.miralio.android.pa.domain.model

/**
 * Card brands, told apart by the leading digits of the number ([regex] matches a number, whole or
 * typed so far, of that brand) and the number lengths the brand issues.
 */
enum class CardType(val regex: String, val lengths: List<Int>) {
    Visa("^4[0-9]*$", listOf(13, 16, 19)),
    Mir("^220[0-4][0-9]*$", listOf(16, 17, 18, 19)),
    MasterCard("^(5[1-5]|2[2-7])[0-9]*$", listOf(16)),
    AmericanExpress("^3[47][0-9]*$", listOf(15)),
    Maestro("^(5[06-9]|6[0-9])[0-9]*$", listOf(12, 13, 14, 15, 16, 17, 18, 19)),
    Unknown("^$", emptyList())
}
