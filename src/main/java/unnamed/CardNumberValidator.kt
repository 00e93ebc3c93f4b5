/*
 * Luhn check for card numbers: digits are read from the right, every second one is doubled and its
 * digits summed, and the number passes when the total is divisible by ten.
 */
package unnamed

import kotlin.math.abs

object CardNumberValidator {

    fun sumDigits(number: Int): Int {

        var localNumber = abs(number)
        var sum = 0
        while (localNumber > 0) {
            sum += (localNumber % 10)
            localNumber /= 10
        }

        return sum
    }

    fun isValidCardNumber(cardNumber: String): Boolean {
        val cardNumberLong = cardNumber.toLongOrNull()

        if (cardNumberLong == null || cardNumberLong <= 0) return false

        var checksum = 0

        var digitPosition = 0

        var local = cardNumberLong
        while (local > 0) {
            // Cycles 1, 0, 1, 0 from the rightmost digit, so 0 marks every second digit.
            digitPosition = digitPosition.inc().and(1)

            var digit = (local % 10).toByte().toInt()
            local /= 10

            if (digitPosition == 0) {
                digit *= 2
                digit = sumDigits(digit)
            }

            checksum += digit
        }

        return checksum % 10 == 0
    }
}
