/*
 * Checks two deposits into a real USD account, each paid by a method picked from the full list of
 * methods. deposit walks the payment form through its dialogs: method selection, amount,
 * confirmation and the confirm tap. It returns the finishing screen, from which the test follows
 * the invoice screen. The confirmation rows are saved in a field so that the later assertions can
 * read them. The final checks read the stub's invoices and the account balance.
 */
package com.miralio.android.pa.presentation.payment.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.BackendStub
import com.miralio.android.pa.presentation.SignedInApp
import com.miralio.android.pa.presentation.payment.pdf.PdfInvoiceActivity
import com.miralio.android.pa.presentation.payment.qrcode.QrCodeInvoiceActivity
import com.miralio.android.pa.presentation.waitFor
import com.miralio.trader.watch.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DepositConfirmationFragment
import unnamed.DepositFragment
import unnamed.DisplayFormats
import unnamed.PaymentMethodsDialog
import unnamed.PaymentType
import unnamed.RecentPaymentMethodsDialog

/**
 * Two deposits to the real account by methods picked from the list of all methods: a bank wire, whose invoice comes
 * as a PDF file the app downloads, and a crypto payment, whose invoice comes as a QR code image. Each is confirmed and
 * credited at the server.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceJobTest {

    /**
     * A new instance is made per test method, so each run starts from fresh stub state.
     */
    private val backend = BackendStub.start(tickMillis = 0)
    private val user = backend.state.users.values.single()
    /**
     * The real account is created when the test instance is built, so it exists before sign-in.
     */
    private val real = backend.state.createAccount(user, "real-standard", "Real", BackendStub.DEMO_PASSWORD, BackendStub.DEMO_PASSWORD, null, 500, "USD")

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Each deposit call overwrites this, so after the test's second deposit it holds the USDT
     * confirmation.
     */
    private var confirmationRows = emptyList<String>()

    /**
     * Reads the rows currently laid out as child views, not the adapter's items. A null list gives
     * an empty list.
     */
    private fun rows(list: RecyclerView?) = list?.let { (0 until it.childCount).map(it::getChildAt) }.orEmpty()

    /** Opens the deposit form, picks [method] among all methods, enters [amount] and confirms the invoice. */
    private fun deposit(method: String, amount: String): PaymentActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PaymentActivity::class.java)
            .putExtra("account_number", real.number).putExtra("payment_type", PaymentType.DEPOSIT)
        val screen = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        val fm = screen.supportFragmentManager
        // Looks the fragment up again on each call, because the form's view changes as the flow
        // moves on. It yields null while no DepositFragment view exists.
        val form = { fm.fragments.filterIsInstance<DepositFragment>().singleOrNull()?.view }
        // Yields null until a dialog of that type is showing with its list.
        fun <T : DialogFragment> list(type: Class<T>) = fm.fragments.filterIsInstance(type).singleOrNull()?.dialog?.findViewById<RecyclerView>(R.id.list)
        backend.waitFor("the form") { form()?.findViewById<EditText>(R.id.amountEditText) != null }
        form()!!.findViewById<View>(R.id.selectMethodView).performClick()
        // The recent-methods dialog must show at least one row before its last row can be tapped.
        backend.waitFor("the recent methods") { rows(list(RecentPaymentMethodsDialog::class.java)).isNotEmpty() }
        rows(list(RecentPaymentMethodsDialog::class.java)).last().performClick() // the add row: all methods
        // Waits for at least two rows, then picks by text rather than by position.
        backend.waitFor("the methods") { rows(list(PaymentMethodsDialog::class.java)).size > 1 }
        // The first row with any text containing the name is taken. For example, "SWIFT" matches a
        // row reading "SWIFT transfer".
        rows(list(PaymentMethodsDialog::class.java)).first { row -> SignedInApp.texts(row).any { it.contains(method) } }.performClick()
        // The form is rebuilt after a pick, so the test waits both for the method's name and for
        // an amount field on the new view.
        backend.waitFor("$method on the form") { SignedInApp.texts(form()).any { it.contains(method) } && form()?.findViewById<EditText>(R.id.amountEditText) != null }
        assertTrue(form()!!.findViewById<TextView>(R.id.amountLimitsView).text.endsWith("USD")) // the method's limits
        form()!!.findViewById<EditText>(R.id.amountEditText).setText(amount)
        form()!!.findViewById<View>(R.id.nextButton).performClick()
        // The fragment may be added before its view exists, so the test waits for both.
        backend.waitFor("the confirmation") { fm.fragments.any { it is DepositConfirmationFragment && it.view != null } }
        val confirmation = fm.fragments.filterIsInstance<DepositConfirmationFragment>().single().requireView()
        // The rows are read before confirming, because the screen closes afterwards.
        confirmationRows = SignedInApp.texts(confirmation.findViewById(R.id.amountDetailsView))
        confirmation.findViewById<View>(R.id.confirmButton).performClick()
        // Confirming finishes the payment screen, and the caller follows whichever invoice screen
        // it started.
        backend.waitFor("the invoice") { screen.isFinishing }
        return screen
    }

    @Test
    fun aBankWireInvoiceAsPdfAndACryptoInvoiceAsQrCode() {
        SignedInApp.signIn(backend)

        val pdf = SignedInApp.follow<PdfInvoiceActivity>(deposit("SWIFT", "200"))
        // After the first deposit the stub holds exactly one invoice.
        val wire = backend.state.invoices.values.single()
        backend.waitFor("the PDF file") { pdf.findViewById<TextView>(R.id.fileNameView).text.isNotEmpty() }
        // The file is looked up in the app's private files directory under the name shown on
        // screen.
        val file = File(pdf.filesDir, pdf.findViewById<TextView>(R.id.fileNameView).text.toString())
        // The file's text doubles as the failure message. The check needs a PDF header and the
        // line for this invoice's id and its 200.0 USD.
        assertTrue(file.readText(), file.isFile && file.readText().startsWith("%PDF") && file.readText().contains("Invoice ${wire.id}: 200.0 USD"))

        val qr = SignedInApp.follow<QrCodeInvoiceActivity>(deposit("USDT", "100"))
        // Waits until a real bitmap more than one pixel wide is set.
        backend.waitFor("the QR code") { (qr.findViewById<ImageView>(R.id.qrCodeView).drawable as? BitmapDrawable)?.bitmap?.width ?: 0 > 1 }
        // the method's 0.5% commission: the confirmation showed the amount, the commission and what the account gets
        val usd = { amount: Double -> DisplayFormats.toMoneyFormatWithCurrency(amount, "USD") }
        // The 0.5% commission works out as 100 × 0.005 = 0.5, and 100 − 0.5 = 99.5. The expected
        // strings use the app's own money format.
        assertEquals(listOf(qr.getString(R.string.payment_view_confirmation_label_amount), usd(100.0), qr.getString(R.string.payment_view_confirmation_label_commission), usd(0.5),
            qr.getString(R.string.payment_view_confirmation_label_total), usd(99.5)), confirmationRows)

        // This compares in the map's iteration order: the wire's method id and then the crypto
        // method's, both accepted.
        assertEquals(listOf(2 to "accepted", 3 to "accepted"), backend.state.invoices.values.map { it.methodId to it.status })
        // The balance must equal what the two invoices credited to the account.
        assertEquals(wire.accountAmount + backend.state.invoices.values.last().accountAmount, real.balance, 0.001)
    }
}
