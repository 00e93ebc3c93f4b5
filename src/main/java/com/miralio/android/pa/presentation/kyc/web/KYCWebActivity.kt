/*
 * Runs a KYC flow inside a WebView: a bundled HTML page is loaded, and after each page load
 * JavaScript is injected that routes hooks on window.androidObj to a native bridge registered as
 * "callback", then initKycFlow is called with the page list and settings as JSON. The bridge's
 * hooks record analytics, mark the one-shot opened event, and on finish hand control to the flow
 * controller and close the screen. Callers start the screen through launch or startWithSteps,
 * which pass the enabled pages, the step indicator flag and the origin screen as extras that are
 * read back in start. Load errors and the ready hook share a single opened event guarded by
 * openedSent. File inputs in the page are served by a system chooser whose result returns through
 * onActivityResult with request code 1, and every finish() call logs KYCAppClosed.
 */
package com.miralio.android.pa.presentation.kyc.web

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.miralio.android.pa.analytics.KYCAppClosed
import com.miralio.android.pa.analytics.KYCAppOpened
import com.miralio.android.pa.analytics.KYCEconomicProfileSubmitted
import com.miralio.android.pa.analytics.KYCEmailSubmitted
import com.miralio.android.pa.analytics.KYCInfoSubmitted
import com.miralio.android.pa.analytics.KYCPOISubmitted
import com.miralio.android.pa.analytics.KYCPORSubmitted
import com.miralio.android.pa.analytics.KYCPhoneSubmitted
import com.miralio.android.pa.analytics.SecretWordSupportClickedEvent
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_kyc_web.*
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.KycConfig
import unnamed.KycFlowController
import unnamed.OAuthManager
import unnamed.ScreenName
import unnamed.getLatestLanguage

/**
 * The WebView, its clients and the bridge are configured in onActivityReady, and start runs again
 * on every finished page load.
 */
class KYCWebActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var loginManager: OAuthManager

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var appConfig: AppSettings

    /**
     * Pending file-chooser callback from the page. It is set in onShowFileChooser, then answered
     * and cleared in onActivityResult.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Makes KYCAppOpened fire once per activity instance. Whichever comes first wins, the ready
     * hook with "200" or a load error, and later calls are dropped.
     */
    private var openedSent: Boolean = false

    /**
     * Lazy, so the intent is read on first use. A missing extra, or one that is not a ScreenName,
     * gives UNDEFINED.
     */
    private val origin by lazy { intent.getSerializableExtra(KYC_ORIGIN_EXTRA) as? ScreenName ?: ScreenName.UNDEFINED }

    inner class JsBridge {
        @JavascriptInterface
        fun onDone() {
            logger.log("DONE")
        }

        @JavascriptInterface
        fun onFinish() {
            logger.log("FINISH")
            // The controller opens the following step before this screen closes. finish() then
            // logs KYCAppClosed.
            stateMachine.showNextStep(this@KYCWebActivity)
            finish()
        }

        @JavascriptInterface
        fun onReady() {
            logger.log("READY")
            // Reports a successful open with the iframe URL. If a load error already sent the
            // opened event, this call does nothing.
            trackAppOpened(origin, appConfig.getKycIframeUrl(), "200")
        }

        /**
         * This hook and the four that follow each map one page submission to one analytics event,
         * with no other effect.
         */
        @JavascriptInterface
        fun piSent() {
            AnalyticsTracker2.trackEvent(KYCInfoSubmitted)
        }

        @JavascriptInterface
        fun epSent() {
            AnalyticsTracker2.trackEvent(KYCEconomicProfileSubmitted)
        }

        @JavascriptInterface
        fun emailSent() {
            AnalyticsTracker2.trackEvent(KYCEmailSubmitted)
        }

        @JavascriptInterface
        fun phoneSent() {
            AnalyticsTracker2.trackEvent(KYCPhoneSubmitted)
        }

        @JavascriptInterface
        fun poiSent() {
            AnalyticsTracker2.trackEvent(KYCPOISubmitted)
        }

        @JavascriptInterface
        fun porSent() {
            AnalyticsTracker2.trackEvent(KYCPORSubmitted)
        }
    }

    companion object {
        /**
         * These keys are written by launch and read back in start and in origin.
         */
        const val KYC_STEP_INDICATOR_EXTRA = "EXTRA_STEP_INDICATOR"
        const val KYC_ORIGIN_EXTRA = "EXTRA_ORIGIN"
        const val KYC_PAGES_EXTRA = "EXTRA_PAGES"

        /**
         * Maps backend step names to launch flags. Either "poi" or "por" enables the single
         * "all_documents" page, and the step indicator keeps its default of true. For example,
         * ["por","phone"] gives the pages phone and all_documents.
         */
        fun startWithSteps(activity: Activity, steps: List<String>, origin: ScreenName) =
            launch(
                activity,
                email = steps.contains("email"),
                phone = steps.contains("phone"),
                personalInfo = steps.contains("personal_info"),
                economicProfile = steps.contains("economic_profile"),
                allDocuments = steps.contains("poi") || steps.contains("por"),
                origin = origin)

        /**
         * Every flag defaults to true, so launch(activity, origin = x) requests all five pages
         * with the step indicator shown.
         */
        fun launch(
            activity: Activity,
            email: Boolean = true,
            phone: Boolean = true,
            personalInfo: Boolean = true,
            economicProfile: Boolean = true,
            allDocuments: Boolean = true,
            showStepIndicator: Boolean = true,
            origin: ScreenName
        ) {
            activity.startActivity(
                Intent(activity, KYCWebActivity::class.java).apply {
                    // Pages always come out in this fixed order, and disabled ones are dropped as
                    // nulls. For example, email=false with allDocuments=false gives [phone,
                    // personal_info, economic_profile], and all flags false gives an empty array.
                    putExtra(
                        KYC_PAGES_EXTRA,
                        arrayOf(
                            "email".takeIf { email },
                            "phone".takeIf { phone },
                            "personal_info".takeIf { personalInfo },
                            "economic_profile".takeIf { economicProfile },
                            "all_documents".takeIf { allDocuments })
                            .filterNotNull()
                            .toTypedArray())
                    putExtra(KYC_STEP_INDICATOR_EXTRA, showStepIndicator)
                    // Read back with getSerializableExtra by the origin property.
                    putExtra(KYC_ORIGIN_EXTRA, origin)
                })
        }
    }

    // Binds the page's androidObj hooks to the JS bridge and starts the KYC flow for the logged-in user
    private fun start() {
        // Each loadUrl runs one JS statement that defines a hook on window.androidObj forwarding
        // to the "callback" bridge. The page must already define window.androidObj when this runs.
        webView.loadUrl("javascript: window.androidObj.ready = function() { callback.onReady() }")
        webView.loadUrl("javascript: window.androidObj.done = function() { callback.onDone() }")
        webView.loadUrl("javascript: window.androidObj.finish = function() { callback.onFinish() }")
        webView.loadUrl("javascript: window.androidObj.piSent = function() { callback.piSent() }")
        webView.loadUrl("javascript: window.androidObj.epSent = function() { callback.epSent() }")
        webView.loadUrl("javascript: window.androidObj.emailSent = function() { callback.emailSent() }")
        webView.loadUrl("javascript: window.androidObj.phoneSent = function() { callback.phoneSent() }")
        webView.loadUrl("javascript: window.androidObj.poiSent = function() { callback.poiSent() }")
        webView.loadUrl("javascript: window.androidObj.porSent = function() { callback.porSent() }")

        // Without a logged-in user holding an access token, nothing is sent and the flow is never
        // initialized. pages falls back to all five when the extra is absent.
        // stepIndicatorDisabled inverts the extra, so launch with showStepIndicator=false gives
        // true, and null extras mean the indicator stays enabled.
        loginManager.user?.token?.accessToken?.let { token ->
            val data = KycConfig(
                type = 2,
                accessToken = token,
                pages = intent?.extras?.getStringArray(KYC_PAGES_EXTRA) ?: arrayOf(
                    "email",
                    "phone",
                    "personal_info",
                    "economic_profile",
                    "all_documents"
                ),
                steps = getString(R.string.kyc_progress_view_label_steps),
                allDoneTitle = getString(R.string.kyc_progress_view_label_all_done_title),
                allDoneText = getString(R.string.kyc_progress_view_label_all_done_message),
                userSupportUrl = "${appConfig.getMainSiteUrl()}/support",
                stepIndicatorDisabled = !(
                    intent?.extras?.getBoolean(
                        KYC_STEP_INDICATOR_EXTRA
                    ) ?: true),
                errorText = getString(R.string.kyc_progress_view_label_went_wrong),
                cssSrc = appConfig.getKycFrameCssUrl(),
                locale = Locale.getDefault().getLatestLanguage()
            )

            // The two URLs go in as single-quoted JS strings and the config as a JSON object
            // literal produced by Gson.
            webView.loadUrl("javascript:initKycFlow('${appConfig.getKycIframeUrl()}','${appConfig.getMainSiteUrl()}', ${Gson().toJson(data)})")
        }
    }

    /**
     * error is "200" on success or "code:reason" on failure, and only the first call per instance
     * is tracked.
     */
    private fun trackAppOpened(origin: ScreenName, url: String, error: String?) {
        if (!openedSent) {
            AnalyticsTracker2.trackEvent(KYCAppOpened(origin, url, error))
            openedSent = true
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        // The close icon behaves exactly like back: it skips to the next step and finishes.
        toolbarView.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Every close path ends here, whether by back, the toolbar, or the bridge's onFinish, so each
     * one logs KYCAppClosed.
     */
    override fun finish() {
        AnalyticsTracker2.trackEvent(KYCAppClosed())
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the file chooser started from onShowFileChooser
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result without a data URI passes null, the same value a cancel passes.
                    fileCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
                } else {
                    fileCallback?.onReceiveValue(null)
                }
                // Cleared so a later result cannot answer an already-used callback.
                fileCallback = null
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // Back counts as skipping the current step rather than aborting the flow: the controller
        // moves on, then the screen closes.
        stateMachine.skipToNextStep(this)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The support menu item is tracked and then opens support tagged "kyc".
        return if (item.itemId == R.id.menu_message) {
            AnalyticsTracker2.trackEvent(SecretWordSupportClickedEvent)
            navigator.openSupport(this, "kyc")
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onInjectedDestroy() {
        // On teardown the controller reloads the profile, and the bridge name registered in
        // onActivityReady is removed.
        stateMachine.reloadProfile()
        webView.removeJavascriptInterface("callback")
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_kyc_web)

        setupToolbar()

        // Remote WebView debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        webView.settings.apply {
            javaScriptEnabled = true
        }

        webView.webViewClient = object : WebViewClient() {
            // This fires for each finished load, including the initial loadDataWithBaseURL, so
            // hooks are re-injected and initKycFlow is called again every time.
            override fun onPageFinished(webView: WebView, url: String?) {
                start()
            }

            // Navigations that the WebView would handle itself are opened through the navigator in
            // a separate web screen. Returning true keeps this WebView on the KYC page.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                navigator.openWebView(
                    this@KYCWebActivity,
                    url,
                    getString(R.string.app_name)
                )
                return true
            }

            override fun onReceivedHttpError(
                webView: WebView,
                webResourceRequest: WebResourceRequest?,
                error: WebResourceResponse?
            ) {
                super.onReceivedHttpError(webView, webResourceRequest, error)
                logger.log("ERROR ${error?.statusCode} ${error?.reasonPhrase}")
                // This also fires for failed subresources, not only the main page, so an early
                // subresource error can take the opened event's single slot before the ready hook
                // sends "200".
                trackAppOpened(origin, webResourceRequest?.url.toString(), "${error?.statusCode}:${error?.reasonPhrase}")
            }

            override fun onReceivedError(webView: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(webView, request, error)
                logger.log("ERROR ${error?.errorCode} ${error?.description}")
                trackAppOpened(origin, request?.url.toString(), "${error?.errorCode}:${error?.description}")
            }

            // Legacy error callback kept for older API levels. A null failingUrl is tracked as an
            // empty string.
            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                logger.log("ERROR $errorCode: $description")
                trackAppOpened(origin, failingUrl ?: "", "$errorCode:$description")
            }
        }
        // The name "callback" must match the injected JS in start and the removal in
        // onInjectedDestroy.
        webView.addJavascriptInterface(JsBridge(), "callback")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // A new request overwrites any callback still pending.
                fileCallback = filePathCallback
                // Request code 1 is the one handled in onActivityResult. Only openable content
                // with an image MIME type is offered.
                startActivityForResult(
                    Intent.createChooser(
                        Intent(Intent.ACTION_GET_CONTENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "image/*"
                        },
                        "File Chooser"
                    ),
                    1
                )
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                return true
            }
        }

        // The page comes from the bundled kyc.html asset. Relative URLs in it resolve against
        // miralioUrl.
        webView.loadDataWithBaseURL(appConfig.getMainSiteUrl(), assets.open("kyc.html").bufferedReader().use { it.readText() }, "text/html", "UTF-8", null)
    }
}
