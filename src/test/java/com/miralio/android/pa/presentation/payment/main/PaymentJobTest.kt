package com.miralio.android.pa.presentation.payment.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.google.gson.JsonObject
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.presentation.entry.EntryActivity
import com.miralio.android.pa.presentation.payment.result.InvoiceActivity
import com.miralio.trader.watch.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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

    private fun idle(until: () -> Boolean) {
        var waits = 0
        while (!until() && waits++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Signs the demo user in (a client of the markets app, so the sign-in keeps the profile). */
    private fun signIn() {
        backend.state.putSettings(user, JsonObject().apply { addProperty("markets_app_clients", true) })
        val stale = TraderApp.terminalComponentBuilder // a static: an earlier test's sign-in may have left one
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        entry.helper.login(BackendStub.DEMO_EMAIL, BackendStub.DEMO_PASSWORD, true).blockingGet()
        idle { TraderApp.terminalComponentBuilder.let { it != null && it !== stale } }
    }

    @Test
    fun aConfirmedDepositCreditsTheRealAccount() {
        signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PaymentActivity::class.java)
            .putExtra("account_number", real.number).putExtra("payment_type", PaymentType.DEPOSIT)
        val screen = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        idle { screen.supportFragmentManager.fragments.any { it is DepositFragment } }
        val form = screen.supportFragmentManager.fragments.filterIsInstance<DepositFragment>().single()
        idle { form.view?.findViewById<EditText>(R.id.amountEditText) != null }
        form.requireView().findViewById<EditText>(R.id.amountEditText).setText("150")
        form.requireView().findViewById<View>(R.id.nextButton).performClick()

        idle { screen.supportFragmentManager.fragments.any { it is DepositConfirmationFragment } }
        val confirmation = screen.supportFragmentManager.fragments.filterIsInstance<DepositConfirmationFragment>().single()
        assertEquals(real.number, confirmation.requireView().findViewById<TextView>(R.id.accountNumberView).text.toString())
        val invoice = backend.state.invoices.values.single()
        assertEquals("pending" to 150.0, invoice.status to invoice.amount)
        confirmation.requireView().findViewById<View>(R.id.confirmButton).performClick()
        idle { screen.isFinishing }
        assertEquals("accepted", invoice.status)
        assertEquals(invoice.accountAmount, real.balance, 0.001)

        val result = Robolectric.buildActivity(InvoiceActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        idle { result.findViewById<TextView>(R.id.idView).text.isNotEmpty() }
        assertEquals(invoice.id.toString(), result.findViewById<TextView>(R.id.idView).text.toString())
        assertEquals(result.getString(R.string.invoice_view_label_deposit_accepted_title), result.findViewById<TextView>(R.id.titleView).text.toString())
    }
}
