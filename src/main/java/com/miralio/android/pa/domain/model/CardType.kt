/*
 * Length checks against a CardType's lengths, and lookup of the card type whose regex fully
 * matches a number.
 */
package com.miralio.android.pa.domain.model

import java.util.regex.Pattern

fun CardType.checkLength(length: Int): Boolean {
    return lengths.contains(length)
}

fun CardType.getMaxLength(): Int? = lengths.maxOrNull()

fun getCardType(cardNumber: String): CardType {
    // Declaration order decides between overlapping patterns; Unknown is returned when no regex
    // matches.
    CardType.values().forEach {
        if (Pattern.compile(it.regex).matcher(cardNumber).matches()) return it
    }
    return CardType.Unknown
}
