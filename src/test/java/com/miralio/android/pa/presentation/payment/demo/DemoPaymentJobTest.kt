/*
 * Drives the demo payment screen directly, through an intent that names the stub's demo account
 * and a payment type. pay types an amount, submits, waits for the screen to finish and returns the
 * intent the screen started. The test applies a withdrawal and then a deposit, checking the stub
 * account's balance after each. It then opens the withdrawal's result intent as the invoice screen
 * and checks its title and formatted amount.
 */
package com.miralio.android.pa.presentation.payment.demo

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.payment.demo.payment.DemoPaymentActivity
import com.miralio.android.pa.presentation.payment.demo.result.DemoInvoiceActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PaymentType

/**
 * The demo account's balance changed on the demo payment screen: the amount goes to the server as a change of the
 * balance, and the result screen shows it as accepted.
 */
@RunWith(RobolectricTestRunner::class)
class DemoPaymentJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    /**
     * The stub starts with exactly one user, and single() fails otherwise.
     */
    private val user = backend.state.users.values.single()
    /**
     * That user's only account is the demo one. The assertions below imply it starts at 10000:
     * 10000 - 2500 = 7500, then 7500 + 500 = 8000.
     */
    private val demo = backend.state.accountsOf(user).single()

    @After
    fun tearDown() = backend.shutdown()

    /**
     * The returned intent is whatever the finished screen started next, and it is null if nothing
     * was started.
     */
    private fun pay(type: PaymentType, amount: String): Intent? {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DemoPaymentActivity::class.java)
            .putExtra("accountNumber", demo.number).putExtra("paymentType", type)
        val screen = Robolectric.buildActivity(DemoPaymentActivity::class.java, intent).setup().get()
        // The form is ready only once the account's currency has loaded, so the amount is typed
        // after that.
        backend.waitFor("the currency") { screen.findViewById<TextView>(R.id.currencyView).text.isNotEmpty() }
        screen.findViewById<EditText>(R.id.amountEditText).setText(amount)
        screen.findViewById<View>(R.id.nextButton).performClick()
        // The started activity is read only after the screen finishes, so the submit has completed
        // by then.
        backend.waitFor("the screen to close") { screen.isFinishing }
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun aWithdrawalAndATopUpChangeTheDemoBalance() {
        SignedInApp.signIn(backend)
        // Only the withdrawal's result intent is kept. The deposit's result is discarded.
        val result = pay(PaymentType.WITHDRAWAL, "2500")
        assertEquals(7500.0, demo.balance, 0.001)
        pay(PaymentType.DEPOSIT, "500")
        assertEquals(8000.0, demo.balance, 0.001)

        // The invoice is built from the withdrawal's intent, so it reports 2500 even though the
        // deposit came later.
        val invoice = Robolectric.buildActivity(DemoInvoiceActivity::class.java, result).setup().get()
        backend.waitFor("the invoice") { invoice.findViewById<TextView>(R.id.amountView).text.isNotEmpty() }
        assertEquals(invoice.getString(R.string.demo_invoice_view_label_withdrawal_accepted_title), invoice.findViewById<TextView>(R.id.titleView).text.toString())
        // The amount is grouped with a comma and shown with two decimals and the currency code.
        assertEquals("2,500.00 USD", invoice.findViewById<TextView>(R.id.amountView).text.toString())
    }
}
