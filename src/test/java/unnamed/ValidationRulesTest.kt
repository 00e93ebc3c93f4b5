package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidationRulesTest {

    @Test
    fun cardNumberPassesTheLuhnChecksumOnly() {
        assertTrue(CardNumberValidator.isValidCardNumber("4111111111111111"))
        assertFalse(CardNumberValidator.isValidCardNumber("4111111111111112"))
        assertFalse(CardNumberValidator.isValidCardNumber("4111-1111"))
        assertFalse(CardNumberValidator.isValidCardNumber("0"))
        assertEquals(6, CardNumberValidator.sumDigits(-123))
    }
}
