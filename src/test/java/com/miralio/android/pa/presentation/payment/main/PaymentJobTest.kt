package com.miralio.android.pa.presentation.payment.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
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
import com.google.gson.JsonObject
import unnamed.CodeVerificationFragment
import unnamed.DepositConfirmationFragment
import unnamed.DepositFragment
import unnamed.PaymentType

/**
 * A deposit on the payment screen: the form fills itself with a payment method, the user enters an amount and goes
 * on, the invoice is shown for confirmation (before the fix the screen closed here), the confirmed invoice credits
 * the real account at the server, and the invoice screen shows it as accepted. A withdrawal by bank wire goes through the same
 * form, its second page (the IBAN), the confirmation and the code the server sent, and debits the account.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {

    private val backend = BackendStub.start(tickMillis = 0)
    private val user = backend.state.users.values.single()
    private val real = backend.state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")

    @After
    fun tearDown() = backend.shutdown()

    private fun form(screen: PaymentActivity) = screen.supportFragmentManager.fragments.filterIsInstance<DepositFragment>().singleOrNull()?.view

    /** Signs in, opens the real account's payment screen for [type], enters [amount] in its form and goes on. */
    private fun enterAmount(type: PaymentType, amount: String): PaymentActivity {
        SignedInApp.signIn(backend)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PaymentActivity::class.java)
            .putExtra("account_number", real.number).putExtra("payment_type", type)
        val screen = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        backend.waitFor("the amount field") { form(screen)?.findViewById<EditText>(R.id.amountEditText) != null }
        form(screen)!!.findViewById<EditText>(R.id.amountEditText).setText(amount)
        form(screen)!!.findViewById<View>(R.id.nextButton).performClick()
        return screen
    }

    @Test
    fun aConfirmedDepositCreditsTheRealAccount() {
        val screen = enterAmount(PaymentType.DEPOSIT, "150")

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

    @Test
    fun aWithdrawalConfirmedWithTheSentCodeDebitsTheRealAccount() {
        val funding = backend.state.createInvoice(user, "deposit", 1, JsonObject().apply { addProperty("account", real.number); addProperty("amount", 500.0) })
        backend.state.confirmDeposit(user, funding.id)
        val funded = real.balance
        val screen = enterAmount(PaymentType.WITHDRAWAL, "120")
        val form = form(screen)!!
        // the bank wire wants the IBAN to pay to: the form's second page asks for it
        fun edits(v: View): List<EditText> = if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { edits(v.getChildAt(it)) } else emptyList()
        assertEquals(1, form.findViewById<ViewSwitcher>(R.id.viewSwitcher).displayedChild)
        edits(form.findViewById(R.id.tradingDetailsLayout)).single().setText("CY17002001280000001200527600")
        form.findViewById<View>(R.id.applyFieldsButton).performClick()

        backend.waitFor("the confirmation") { screen.supportFragmentManager.fragments.any { it is DepositConfirmationFragment && it.view != null } }
        screen.supportFragmentManager.fragments.filterIsInstance<DepositConfirmationFragment>().single().requireView().findViewById<View>(R.id.confirmButton).performClick()
        backend.waitFor("the code step") { screen.supportFragmentManager.fragments.any { it is CodeVerificationFragment && it.view != null } }
        val code = screen.supportFragmentManager.fragments.filterIsInstance<CodeVerificationFragment>().single().requireView()
        code.findViewById<EditText>(R.id.codeView).setText(backend.state.lastCode(user))
        code.findViewById<View>(R.id.submitView).performClick()

        backend.waitFor("the screen to close") { screen.isFinishing }
        val invoice = backend.state.invoices.values.single { it.kind == "withdrawal" }
        assertEquals(listOf("processing", 120.0, "CY17002001280000001200527600"), listOf(invoice.status, invoice.amount, invoice.properties["iban"]))
        assertEquals(funded - 120.0, real.balance, 0.001)
    }
}
