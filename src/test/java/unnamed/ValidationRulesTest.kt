/*
 * Checks the card-number checksum and the password generator's rules.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationRulesTest {

    @Test
    fun cardNumberPassesTheLuhnChecksumOnly() {
        // 4111111111111111 has a Luhn sum of 30, a multiple of ten; the next number, ending in 2,
        // sums to 31.
        assertTrue(CardNumberValidator.isValidCardNumber("4111111111111111"))
        assertFalse(CardNumberValidator.isValidCardNumber("4111111111111112"))
        assertFalse(CardNumberValidator.isValidCardNumber("4111-1111"))
        // A lone 0 sums to 0, which a checksum alone would accept, so this expects another rule to
        // refuse it.
        assertFalse(CardNumberValidator.isValidCardNumber("0"))
        assertEquals(6, CardNumberValidator.sumDigits(-123))
    }

    @Test
    fun generatedPasswordsHoldEveryEnabledKindOfCharacter() {
        val password = PasswordGenerator.Builder().build().generate(8)
        assertEquals(8, password.length)
        assertTrue(password[0].isLowerCase() && password[1].isUpperCase() && password[2].isDigit())

        val digitsOnly = PasswordGenerator.Builder().apply { useLowercase = false; useUppercase = false }.build()
        assertTrue(digitsOnly.generate(6).all { it.isDigit() })
        // The default builder enables at least the three kinds seen above, so two characters can't
        // hold one of each.
        assertThrows(IllegalArgumentException::class.java) { PasswordGenerator.Builder().build().generate(2) }
    }
}
