/*
 * Shows a web page in a WebView, taking its address and toolbar title from the "url" and "title"
 * extras. A progress bar follows page loading and appears only while a load is partway done. When
 * the page asks for files, the WebView's callback is kept in fileCallback and an image picker is
 * started. onActivityResult then hands the chosen URIs, or null, back to that callback and clears
 * it. Back presses go through the WebView's history before leaving the activity.
 */
package com.miralio.android.pa.presentation.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.miralio.android.pa.presentation.base.BaseActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.activity_web.progressView
import kotlinx.android.synthetic.main.activity_web.toolbarView
import kotlinx.android.synthetic.main.activity_web.webView

class WebViewActivity : BaseActivity() {

    private val url: String? by lazy { intent.getStringExtra("url") }
    private val title: String? by lazy { intent.getStringExtra("title") }
    /**
     * Holds the page's pending file request between onShowFileChooser and onActivityResult; it is
     * null when no request is open.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setupToolbar()
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.webViewClient = WebViewClient()

        WebView.setWebContentsDebuggingEnabled(false)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressView?.progress = newProgress
                // The bar is hidden at 0 and at 100 and shown only for values from 1 to 99, so a
                // finished load at 100 hides it.
                progressView?.visibility = if (newProgress !in 1..99) View.GONE else View.VISIBLE
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                fileCallback = filePathCallback
                startFilePicker()
                // Returning true tells the WebView that the app handles the chooser and will
                // answer through filePathCallback later.
                return true
            }
        }
        with(webView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The compatibility mode lets the WebView decide, for each type of content, whether
            // http resources load inside an https page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            loadUrl(this@WebViewActivity.url)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code that startFilePicker passes to startActivityForResult.
        if (requestCode == 101) {
            if (fileCallback == null || resultCode != Activity.RESULT_OK) {
                // A cancelled pick still answers the page with null, so its file request is not
                // left open; clearing the field stops a later result from reusing this callback.
                fileCallback?.onReceiveValue(null)
                fileCallback = null
                return
            }

            // Multi-select results arrive in clipData and single results in dataString, and both
            // are gathered here. A URI that appears in both places is added only once. With null
            // data an empty array is delivered.
            val results = ArrayList<Uri>()
            if (data != null) {
                data.clipData?.let {
                    for (i in 0 until it.itemCount) {
                        results.add(it.getItemAt(i).uri)
                    }
                }
                data.dataString?.let {
                    val uri = Uri.parse(it)
                    if (uri !in results) results.add(uri)
                }
            }
            fileCallback?.onReceiveValue(results.toTypedArray())
            fileCallback = null
        }
    }

    private fun startFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        // createChooser with a null title shows the system's default chooser heading.
        startActivityForResult(Intent.createChooser(intent, null), 101)
    }

    override fun onBackPressed() {
        // Back first moves through the pages visited in the WebView and closes the activity only
        // when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        fun open(activity: Activity, url: String, title: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }

        fun openInNewTask(context: Context, url: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a Context that is not an
            // Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
