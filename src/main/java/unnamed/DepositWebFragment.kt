/*
 * Shows a payment page in a WebView and reports its navigation to an injected WebPresenter. The
 * presenter is attached in onViewCreated and destroyed in onDestroyView. In between, it drives the
 * screen through the DepositView methods, which load a page, toggle the loading bar or hand over a
 * file to save. Image and PDF links go to the presenter for download, and a handed-over file is
 * written to a user-created document under request code 100. File inputs on the page open a system
 * picker under request code 101, and the chosen URIs go back to the page's callback.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.miralio.trader.watch.R

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URLEncoder

import javax.inject.Inject
import androidx.appcompat.app.AlertDialog

class DepositWebFragment : BaseFragment2(), DepositView, BackPressHandler {

    @Inject
    lateinit var presenter: WebPresenter

    @Inject
    lateinit var navigator: Navigator

    /**
     * Set when the page opens a file chooser, then answered and cleared in onActivityResult for
     * request code 101.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * File from onFileChosenForSave, held until the save location comes back under request code
     * 100.
     */
    private var file: File? = null

    /**
     * Back is always consumed here and requestModel decides what follows, as with the home item in
     * onOptionsItemSelected.
     */
    override fun onBackPressed(): Boolean {
        presenter.requestModel()
        return true
    }

    override fun onFileChosenForSave(file: File) {
        this.file = file
        launchSaveDialog(file.name)
    }

    override fun hideLoading() {
        val view = requireView().findViewById<ProgressBar>(ResourceIds3.loadingView)
        ViewUtils.setVisible(view, false)
    }

    override fun showLoading() {
        val view = requireView().findViewById<ProgressBar>(ResourceIds3.loadingView)
        ViewUtils.setVisible(view, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes match launchSaveDialog (100) and launchFileChooser (101).
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val path = data.data
                    val file = file
                    if (path != null && file != null) {
                        // Copies the held file into the created document; if the resolver returns
                        // no output stream, nothing is written and no dialog is shown.
                        val inputStream: InputStream = FileInputStream(file)
                        inputStream.use {
                            requireContext().contentResolver.openOutputStream(path)?.let { outputStream ->
                                outputStream.use { inputStream.copyTo(it) }
                                showSavedDialog(path)
                            }
                        }
                    }
                }
            }
            101 -> {
                // Null when no chooser request is pending, so a stray result is ignored.
                if (fileCallback != null) {
                    val clipList = ArrayList<Uri>()
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // A multiple pick arrives in clipData and a single one as the data URI.
                        // Both are merged, and a data URI already in clipData is not added twice.
                        val clipData = data.clipData
                        if (clipData != null) {
                            for (i in 0 until clipData.itemCount) {
                                val item = clipData.getItemAt(i)
                                clipList.add(item.uri)
                            }
                        }

                        val dataString = data.dataString

                        if (dataString != null) {
                            val uri = Uri.parse(dataString)
                            if (uri !in clipList) clipList.add(uri)
                        }
                    }
                    // A cancel or missing data still answers with an empty array, so the page's
                    // pending request is always answered.
                    fileCallback?.onReceiveValue(clipList.toTypedArray())
                    fileCallback = null
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_deposit_web, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                presenter.requestModel()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        activity?.setTitle(getString(R.string.payment_view_settings_deposit_title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        // This call is static, so it turns off remote debugging for every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false)

        requireView().findViewById<WebView>(ResourceIds3.webView).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

                when {
                    url == null -> return false
                    // Any URL containing about:blank is swallowed without loading.
                    url.contains("about:blank") -> return true
                    """^https?:\/\/[\w.]*examplebroker""".toRegex().containsMatchIn(url) -> {
                        // An http(s) URL matching the pattern ends the web flow. The presenter
                        // gets true only if the URL contains "success", e.g.
                        // ".../result?status=success" gives true, while ".../result?status=fail"
                        // gives false.
                        presenter.requestModelRefresh(url.contains("success"))
                        return true
                    }
                    // Only the end of the URL is checked, so "a.png?x=1" falls through and loads
                    // normally.
                    url.endsWith(".png") || url.endsWith(".jpg") -> {
                        openPageUrl(url)
                        return true
                    }
                    // PDFs take the same download path as images.
                    url.endsWith(".pdf") -> {
                        openPageUrl(url)
                        return true
                    }
                }
                // Every other URL loads normally in the WebView.
                return false
            }
        }

        requireView().findViewById<WebView>(ResourceIds3.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                // The fragment's view may already be gone when progress arrives, so these calls
                // are null-safe.
                this@DepositWebFragment.view?.findViewById<ProgressBar>(ResourceIds3.progressView)?.progress = newProgress
                this@DepositWebFragment.view?.findViewById<ProgressBar>(ResourceIds3.progressView)?.apply {
                    // The bar is visible only while loading is partway, e.g. 45 shows it, while 0
                    // or 100 hides it.
                    visibility = if (newProgress in 1..99) View.VISIBLE else View.GONE
                }
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                // Held until the picker result returns under code 101; returning true tells the
                // WebView this fragment handles the chooser.
                fileCallback = filePathCallback

                launchFileChooser()
                return true
            }
        }

        requireView().findViewById<WebView>(ResourceIds3.webView).settings.apply {
            javaScriptEnabled = true
        }

        requireView().findViewById<WebView>(ResourceIds3.webView).settings.apply {
            domStorageEnabled = true
        }
    }

    override fun loadPage(model: PaymentWebModel) {
        // The method is compared ignoring case, so "POST" and "post" both submit a body, and any
        // other method loads the URL with GET.
        if (model.method.equals("post", true)) {
            // Params become a form-encoded body in map order, e.g. {note: "a b", id: "7"} gives
            // note=a+b&id=7.
            requireView().findViewById<WebView>(ResourceIds3.webView).postUrl(
                model.url,
                model.params.entries
                    .map { "${encodeQuery(it.key)}=${encodeQuery(it.value)}" }
                    .joinToString("&")
                    .toByteArray()
            )
        } else {
            requireView().findViewById<WebView>(ResourceIds3.webView).loadUrl(model.url)
        }
    }

    private fun encodeQuery(query: String): String {
        // URLEncoder turns spaces into + and percent-escapes reserved characters, which matches
        // form encoding.
        return URLEncoder.encode(query, "UTF-8")
    }

    private fun launchFileChooser() {
        // Only openable images are offered, and createChooser lets the user pick which app
        // supplies them.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("image/*")

        startActivityForResult(Intent.createChooser(intent, null), 101)
    }

    private fun launchSaveDialog(fileName: String) {
        // The user creates a document prefilled with the file's name, and the code 100 result
        // writes the held file into it.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_TITLE, fileName)

        startActivityForResult(intent, 100)
    }

    private fun openPageUrl(url: String) {
        presenter.downloadFileFrom(url)
    }

    private fun showSavedDialog(uri: Uri) {
        // After a save, offers to share the new document through shareExternal or to close the
        // dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.payment_view_dialog_file_message)
            .setNegativeButton(R.string.payment_view_dialog_share) { _, _ ->
                requireContext().shareExternal(uri)
            }
            .setPositiveButton(R.string.payment_view_dialog_close, null)
            .create()
            .show()
    }
}
