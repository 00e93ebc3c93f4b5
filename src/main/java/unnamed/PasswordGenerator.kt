/*
 * Builds random passwords from the enabled character categories: lowercase, uppercase and digits.
 * Each password holds at least one character from every enabled category. Instances come only from
 * Builder, because the public no-arg constructor throws. generate draws from SecureRandom: first
 * one character per category in fixed order, then a random category and character for each
 * remaining position.
 */
package unnamed

import java.security.SecureRandom
import java.util.ArrayList
import java.util.Random

class PasswordGenerator {
    private var useLowercase = true
    private var useUppercase = true
    private var useDigits = true

    constructor() {
        throw UnsupportedOperationException("Empty constructor is not supported.")
    }

    /**
     * Copies the builder's flags, so changing the Builder afterwards does not affect generators
     * already built.
     */
    private constructor(builder: Builder) {
        useLowercase = builder.useLowercase
        useUppercase = builder.useUppercase
        useDigits = builder.useDigits
    }

    fun generate(length: Int): String {
        val sb = StringBuilder(length)
        val random = SecureRandom()
        val chars: MutableList<String> = ArrayList(3)
        if (useLowercase) chars.add(CHAR_LOWERCASE)
        if (useUppercase) chars.add(CHAR_UPPERCASE)
        if (useDigits) chars.add(DIGIT)
        // Each enabled category needs its own slot, e.g. with all three enabled, length 2 throws
        // and length 3 passes.
        if (length < chars.size) throw IllegalArgumentException("min length: " + chars.size)
        // one character from every enabled category, then random categories for the rest
        for (charSet in chars) {
            // These first picks follow the fixed category order: lowercase, then uppercase, then
            // digit.
            sb.append(charSet[nextNonNegative(random, charSet.length)])
        }
        for (i in chars.size until length) {
            // The category is picked before the character, so digits (10 chars) are as likely per
            // position as each letter set (26 chars).
            val charSet = chars[nextNonNegative(random, chars.size)]
            sb.append(charSet[nextNonNegative(random, charSet.length)])
        }
        return sb.toString()
    }

    private fun nextNonNegative(random: Random, bound: Int): Int {
        return Math.abs(random.nextInt(bound))
    }

    class Builder {
        var useLowercase = true
        var useUppercase = true
        var useDigits = true
        fun build(): PasswordGenerator {
            return PasswordGenerator(this)
        }
    }

    companion object {
        const val CHAR_LOWERCASE = "abcdefghijklmnopqrstuvwxyz"
        const val CHAR_UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        const val DIGIT = "0123456789"
    }
}
