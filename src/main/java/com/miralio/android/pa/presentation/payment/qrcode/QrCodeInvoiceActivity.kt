/*
 * Shows a payment invoice with its QR code and lets the user save the QR code area as a JPEG to a
 * document they choose. The injected presenter is attached once the layout exists, and the screen
 * is filled through the InvoiceView2 callbacks showInvoice and showQrCode. Tapping the share
 * button or the QR layout opens the system document picker. Its result comes back through
 * onActivityResult, which writes the image to the chosen URI and then offers to share it. The
 * presenter is destroyed in onInjectedDestroy, and the companion starts the screen with the QR
 * image and payment method as intent extras.
 */
package com.miralio.android.pa.presentation.payment.qrcode

import unnamed.PaymentMethodModel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invoice_qr_code.*
import androidx.appcompat.app.AlertDialog
import unnamed.Navigator
import unnamed.InvoiceModel
import unnamed.InvoicePresenter
import unnamed.InvoiceView2
import unnamed.QrCodeImage
import unnamed.applyText
import unnamed.getLargeLogoRes
import unnamed.shareExternal
import unnamed.toDateTimeFormat
import unnamed.toMoneyFormatWithCurrency

class QrCodeInvoiceActivity : DaggerWatchListActivity(), InvoiceView2 {
    @Inject
    lateinit var presenter: InvoicePresenter

    @Inject
    lateinit var navigator: Navigator

    override fun onInjectedDestroy() {
        super.onInjectedDestroy()
        presenter.destroy()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        setContentView(R.layout.activity_invoice_qr_code)
        setupToolbar()

        // The layout is set first, so any view callback the presenter makes from here finds the
        // synthetic views already inflated.
        presenter.attachView(this)

        // Both the button and the QR area start the same save flow.
        shareButton.setOnClickListener { onSaveClicked() }
        qrCodeLayout.setOnClickListener { onSaveClicked() }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setTitle(R.string.qr_code_view_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
    }

    // region [InvoiceView2]
    override fun showInvoice(paymentMethod: PaymentMethodModel, invoiceModel: InvoiceModel) {
        // The payment method's description is formatted into the resource string, and the result
        // feeds both the description and the QR title.
        val description = this.getString(R.string.qr_code_view_text_description, paymentMethod.description)
        descView.applyText(description)

        val text = this.getString(R.string.qr_code_view_text_app_only, paymentMethod.description)
        qrCodeTitle.setText(text)

        paymentMethodLogo.setImageResource(paymentMethod.getLargeLogoRes())
        dateView.setText(invoiceModel.date.toDateTimeFormat())
        // The amount is amountToPut, labelled with currencyToGet.
        amountView.text = invoiceModel.amountToPut.toMoneyFormatWithCurrency(invoiceModel.currencyToGet)
    }

    override fun showQrCode(bitmap: Bitmap) {
        qrCodeView.setImageBitmap(bitmap)
    }
    // endregion

    private fun onSaveClicked() {
        // The name is only a suggested title in the picker, and the user may change it.
        createDocument("invoice.jpg")
    }

    // Renders the QR code layout as a JPEG into the document picked by the user.
    fun writeQrCodeToUri(uri: Uri) {
        // use closes the output stream after the JPEG is written, even if compressing throws.
        contentResolver.openOutputStream(uri).use { outputStream ->
            qrCodeLayout.buildDrawingCache()
            val bitmap = qrCodeLayout.drawingCache
            // Quality 100 is the top of the 0–100 JPEG range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            // Turning the cache off discards the bitmap built above once it has been written.
            qrCodeLayout.isDrawingCacheEnabled = false
        }
        // The dialog opens only after the stream has been closed.
        showSavedDialog(uri)
    }

    private fun showSavedDialog(uri: Uri) {
        // The negative button shares the saved file through shareExternal, and the positive button
        // only dismisses the dialog.
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.payment_view_dialog_file_message)
            .setNegativeButton(R.string.payment_view_dialog_share) { _, _ -> shareExternal(uri) }
            .setPositiveButton(R.string.payment_view_dialog_close, null)
            .create()
        dialog.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A cancelled picker or a result without a URI writes nothing, and this request code
            // never reaches super.
            WRITE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.data?.also { uri ->
                        writeQrCodeToUri(uri)
                    }
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun createDocument(name: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // With CATEGORY_OPENABLE and a wildcard type, the picker accepts any location that can
            // return a writable URI.
            type = "*/*"
            putExtra(Intent.EXTRA_TITLE, name)
        }
        startActivityForResult(intent, WRITE_REQUEST_CODE)
    }

    companion object QrCodeLauncher {
        /**
         * This must match the code checked in onActivityResult.
         */
        private const val WRITE_REQUEST_CODE: Int = 100

        /**
         * Both values go in as intent extras under "qr_code" and "payment_method", so their types
         * must fit a putExtra overload.
         */
        fun start(context: Context,
                  qrCodeInvoice: QrCodeImage,
                  paymentMethod: PaymentMethodModel) {
            val intent = Intent(context, QrCodeInvoiceActivity::class.java).also {
                it.putExtra("qr_code", qrCodeInvoice)
                it.putExtra("payment_method", paymentMethod)
            }
            context.startActivity(intent)
        }
    }
}
