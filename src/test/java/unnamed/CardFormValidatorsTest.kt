/*
 * Checks the three card-form validators under Robolectric, comparing each failure with the app's
 * own string resources, so the expected messages follow whatever text those resources hold.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.miralio.trader.watch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardFormValidatorsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun cardNumberNeedsAKnownBrandItsLengthAndTheChecksum() {
        val validator = CardNumberValidator2(context)
        assertTrue(validator.validate("4111111111111111").valid)
        // A lone space counts as an empty number, not as an incorrect one.
        assertEquals(context.getString(R.string.error_validation_card_number_empty), validator.validate(" ").localizedErrorMessage)
        // Only the last digit differs from the valid number, which moves its Luhn sum from 30 to
        // 31.
        val wrong = validator.validate("4111111111111112")
        assertFalse(wrong.valid)
        assertEquals(context.getString(R.string.error_validation_card_number_incorrect), wrong.localizedErrorMessage)
    }

    @Test
    fun cvvIsThreeOrFourDigits() {
        val validator = CardCvvValidator(context)
        assertTrue(validator.validateCvv("123").valid && validator.validateCvv("1234").valid)
        assertFalse(validator.validateCvv("12a").valid || validator.validateCvv("12345").valid)
        // A null CVV is expected to get the empty message, not an exception.
        assertEquals(context.getString(R.string.error_validation_cvv_empty), validator.validateCvv(null).localizedErrorMessage)
    }

    @Test
    fun cardHolderIsOneToThreeLatinWords() {
        val validator = CardHolderValidator(context)
        assertTrue(validator.validateCardHolder("J. SMITH").valid)
        assertFalse(validator.validateCardHolder("J").valid)
        assertFalse(validator.validateCardHolder("Jean Paul Marie Smith").valid)
        // A letter with an umlaut must fail too, so the accepted letters exclude accented ones.
        assertFalse(validator.validateCardHolder("Jürgen").valid)
    }
}
