package com.miralio.android.pa.presentation.payment.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.waitFor
import com.miralio.android.pa.presentation.payment.result.InvoiceActivity
import com.miralio.trader.watch.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DepositConfirmationFragment
import unnamed.DepositFragment
import unnamed.PaymentType

/**
 * A deposit on the payment screen: the form fills itself with a payment method, the user enters an amount and goes
 * on, the invoice is shown for confirmation (before the fix the screen closed here), the confirmed invoice credits
 * the real account at the server, and the invoice screen shows it as accepted.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    private val user = backend.state.users.values.single()
    private val real = backend.state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")

    @After
    fun tearDown() = backend.shutdown()

    /** Signs the demo user in (a client of the markets app, so the sign-in keeps the profile). */

    @Test
    fun aConfirmedDepositCreditsTheRealAccount() {
        SignedInApp.signIn(backend)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PaymentActivity::class.java)
            .putExtra("account_number", real.number).putExtra("payment_type", PaymentType.DEPOSIT)
        val screen = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        backend.waitFor("the deposit form") { screen.supportFragmentManager.fragments.any { it is DepositFragment } }
        val form = screen.supportFragmentManager.fragments.filterIsInstance<DepositFragment>().single()
        backend.waitFor("the amount field") { form.view?.findViewById<EditText>(R.id.amountEditText) != null }
        form.requireView().findViewById<EditText>(R.id.amountEditText).setText("150")
        form.requireView().findViewById<View>(R.id.nextButton).performClick()

        backend.waitFor("the confirmation") { screen.supportFragmentManager.fragments.any { it is DepositConfirmationFragment } }
        val confirmation = screen.supportFragmentManager.fragments.filterIsInstance<DepositConfirmationFragment>().single()
        assertEquals(real.number, confirmation.requireView().findViewById<TextView>(R.id.accountNumberView).text.toString())
        val invoice = backend.state.invoices.values.single()
        assertEquals("pending" to 150.0, invoice.status to invoice.amount)
        confirmation.requireView().findViewById<View>(R.id.confirmButton).performClick()
        backend.waitFor("the screen to close") { screen.isFinishing }
        assertEquals("accepted", invoice.status)
        assertEquals(invoice.accountAmount, real.balance, 0.001)

        val result = Robolectric.buildActivity(InvoiceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        backend.waitFor("the invoice") { result.findViewById<TextView>(R.id.idView).text.isNotEmpty() }
        assertEquals(invoice.id.toString(), result.findViewById<TextView>(R.id.idView).text.toString())
        assertEquals(result.getString(R.string.invoice_view_label_deposit_accepted_title), result.findViewById<TextView>(R.id.titleView).text.toString())
    }
}
