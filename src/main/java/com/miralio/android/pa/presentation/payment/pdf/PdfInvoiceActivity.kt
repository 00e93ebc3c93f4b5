/*
 * Shows a PDF invoice that the injected presenter prepares, with its name, size and payment
 * method, and lets the user save it through the system document picker. Tapping the share button
 * or the file row remembers the file and opens an ACTION_CREATE_DOCUMENT picker. The picker's
 * result copies the file into the chosen document and then offers a dialog to share it. The
 * presenter drives the view through onFileReady, showPaymentMethod and the progress calls, which
 * switch the share button's state.
 */
package com.miralio.android.pa.presentation.payment.pdf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_invoice_pdf.*
import androidx.appcompat.app.AlertDialog
import unnamed.Navigator
import unnamed.InvoicePdfPresenter
import unnamed.InvoiceView
import unnamed.LinkEvent
import unnamed.PaymentMethodModel
import unnamed.formatBytes
import unnamed.getLogoRes
import unnamed.shareExternal

/**
 * Request code matched in onActivityResult to recognise the save picker's result.
 */
private const val REQUEST_CODE_PICK_PATH = 100

class PdfInvoiceActivity : DaggerWatchListActivity(), InvoiceView {

    @Inject lateinit var presenter: InvoicePdfPresenter
    @Inject lateinit var navigator: Navigator

    /**
     * File chosen for saving, kept here because the picker result carries only the target URI; it
     * is null until storePdfFile runs.
     */
    private var pdfFile: File? = null

    companion object Launcher {
        /**
         * Passes the invoice and the payment method as extras under the keys "pdf" and
         * "payment_method".
         */
        fun start(context: Context, pdfInvoice: LinkEvent, paymentMethod: PaymentMethodModel) {
            val intent = Intent(context, PdfInvoiceActivity::class.java)
            intent.putExtra("pdf", pdfInvoice)
            intent.putExtra("payment_method", paymentMethod)
            context.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setTitle(R.string.pdf_view_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbarView.setNavigationIcon(R.drawable.ic_close)
    }

    /**
     * The presenter is attached only after the layout exists, because the view callbacks it
     * triggers write to views of activity_invoice_pdf.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_invoice_pdf)
        setupToolbar()
        presenter.attachView(this)
    }

    /**
     * The share button and the whole file row start the same save flow for this file; the size
     * shown is formatted from its byte length.
     */
    override fun onFileReady(file: File) {
        fileNameView.text = file.name
        fileSizeView.text = formatBytes(file.length())
        shareButton.setOnClickListener { storePdfFile(file) }
        pdfLayout.setOnClickListener { storePdfFile(file) }
    }

    /**
     * CATEGORY_OPENABLE asks for a document that can be opened as a stream, which onActivityResult
     * relies on; the file name is offered as the suggested title.
     */
    private fun openSaveDocumentPicker(fileName: String) {
        val createIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        createIntent.addCategory(Intent.CATEGORY_OPENABLE)
        createIntent.type = "*/*"
        createIntent.putExtra(Intent.EXTRA_TITLE, fileName)
        startActivityForResult(createIntent, REQUEST_CODE_PICK_PATH)
    }

    override fun showPaymentMethod(paymentMethod: PaymentMethodModel) {
        paymentMethodView.text = paymentMethod.description
        paymentMethodView.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethod.getLogoRes(), 0, 0, 0)
    }

    override fun showProgress() {
        shareButton.state = ProgressButton.State.PROGRESS
    }

    override fun hideProgress() {
        shareButton.state = ProgressButton.State.NORMAL
    }

    /**
     * The presenter is destroyed after the base class's own teardown.
     */
    override fun onInjectedDestroy() {
        super.onInjectedDestroy()
        presenter.destroy()
    }

    /**
     * The file must be stored before the picker opens, because onActivityResult reads it back from
     * this field.
     */
    private fun storePdfFile(pdfFile: File) {
        this.pdfFile = pdfFile
        this.openSaveDocumentPicker(pdfFile.name)
    }

    /**
     * Shown after a successful copy: the negative button shares the saved URI externally, and the
     * positive one only dismisses the dialog.
     */
    private fun showSaveDialog(uri: Uri) {
        AlertDialog.Builder(this@PdfInvoiceActivity)
                .setMessage(R.string.payment_view_dialog_file_message)
                .setNegativeButton(R.string.payment_view_dialog_share) { _, _ -> this@PdfInvoiceActivity.shareExternal(uri) }
                .setPositiveButton(R.string.payment_view_dialog_close, null)
                .create()
                .show()
    }

    /**
     * Ignores a cancelled picker or a result without a URI. With a URI and a stored file, the
     * bytes are copied into the new document. If the resolver returns no output stream, the method
     * returns before the dialog is shown, and use still closes the input stream.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        when (requestCode) {
            REQUEST_CODE_PICK_PATH -> if (resultCode == Activity.RESULT_OK && resultData != null) {
                resultData.data?.let {
                    pdfFile?.let { file ->
                        FileInputStream(file).use { input ->
                            (contentResolver.openOutputStream(it) ?: return).use { output -> input.copyTo(output) }
                        }
                        showSaveDialog(it)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, resultData)
        }
    }
}
