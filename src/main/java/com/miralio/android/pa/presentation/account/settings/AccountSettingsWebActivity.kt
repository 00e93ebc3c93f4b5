/*
 * Hosts a KYC account-settings flow in a WebView that loads a bundled HTML page and drives it from
 * Kotlin. Once the page finishes loading, the activity wires the page's androidObj hooks to the
 * JsCallback bridge and calls initKycFlow with the user's access token and a JSON config. The page
 * then reports back through JsCallback. The first readiness signal or load error is tracked once
 * as an AccountAppOpened event. Back, close and the page's finish signal all end in finish(),
 * which always tracks KYCAppClosed; onInjectedDestroy reloads the profile and detaches the bridge.
 */
package com.miralio.android.pa.presentation.account.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.miralio.android.pa.analytics.AccountAppOpened
import com.miralio.android.pa.analytics.KYCAppClosed
import com.miralio.android.pa.analytics.SecurityCodeSupportClickedEvent
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.trader.watch.R
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import unnamed.AccountFrameConfig
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.KycFlowController
import unnamed.OAuthManager
import unnamed.ResourceIds3
import unnamed.ScreenName
import unnamed.getLatestLanguage

class AccountSettingsWebActivity : DaggerWatchListActivity() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var loginManager: OAuthManager

    @Inject
    lateinit var stateMachine: KycFlowController

    @Inject
    lateinit var appConfig: AppSettings

    /**
     * Latches after the first AccountAppOpened event, so only the first of onReady or any load
     * error is reported per activity instance.
     */
    private var originLogged = false

    /**
     * Reads the ScreenName that start() put in the intent, falling back to UNDEFINED if the extra
     * is absent or of another type; origin delegates to it so the read happens on first use.
     */
    private val originLazy = lazy { intent.getSerializableExtra(EXTRA_ORIGIN) as? ScreenName ?: ScreenName.UNDEFINED }
    private val origin: ScreenName by originLazy


    // Binds the page's androidObj hooks to the "callback" interface and starts the KYC flow
    private fun initKycFlow2() {
        // These three loads make the page's androidObj.ready, done and finish call the JsCallback
        // methods registered under the name "callback"; they run before the user check, so the
        // hooks exist even when the flow is not started.
        findViewById<WebView>(ResourceIds3.webView).loadUrl("javascript: window.androidObj.ready = function() { callback.onReady() }")
        findViewById<WebView>(ResourceIds3.webView).loadUrl("javascript: window.androidObj.done = function() { callback.onDone() }")
        findViewById<WebView>(ResourceIds3.webView).loadUrl("javascript: window.androidObj.finish = function() { callback.onFinish() }")
        // Without a logged-in user or an access token, initKycFlow is never called and the page
        // stays uninitialised.
        val user = loginManager.user ?: return

        val token: String = user.token?.accessToken ?: return

        // With no EXTRA_PAGES extra, only the security_type page is requested;
        // start(showSecurityType = true) also yields ["security_type"].
        val pages = intent?.extras?.getStringArray(EXTRA_PAGES) ?: arrayOf("security_type")
        val frameConfig = AccountFrameConfig(
            token,
            Locale.getDefault().getLatestLanguage(),
            pages,
            "${appConfig.getMainSiteUrl()}/support"
        )

        // The Gson output is spliced in as a JavaScript object literal, becoming the third
        // argument after the two quoted URLs.
        findViewById<WebView>(ResourceIds3.webView).loadUrl("javascript:initKycFlow('${appConfig.getSecurityTypeUrl()}','${appConfig.getMainSiteUrl()}', ${Gson().toJson(frameConfig)})")
    }

    /**
     * Sends AccountAppOpened at most once, guarded by originLogged.
     */
    private fun trackAccountOpened(origin: ScreenName, url: String, message: String) {
        if (!originLogged) {
            AnalyticsTracker2.trackEvent(
                AccountAppOpened(
                    origin,
                    url,
                    message
                )
            )
            originLogged = true
        }
    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(ResourceIds3.toolbarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        // The close icon routes through onBackPressed, so it also advances the KYC state machine.
        findViewById<Toolbar>(ResourceIds3.toolbarView).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Every exit path ends here, so KYCAppClosed is tracked once per finish() call.
     */
    override fun finish() {
        AnalyticsTracker2.trackEvent(KYCAppClosed())

        super.finish()
    }

    override fun onBackPressed() {
        // Backing out skips the current step, whereas the page's own finish signal calls
        // showNextStep instead.
        stateMachine.skipToNextStep(this)
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the click after tracking it and opening support under the "security_code"
            // topic.
            R.id.menu_message -> {
                AnalyticsTracker2.trackEvent(SecurityCodeSupportClickedEvent)
                navigator.openSupport(this, "security_code")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onInjectedDestroy() {
        stateMachine.reloadProfile()
        // Detaches the bridge registered in onActivityReady so the page can no longer reach this
        // activity.
        findViewById<WebView>(ResourceIds3.webView).removeJavascriptInterface("callback")
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_kyc_web)

        setupToolbar()

        // Remote WebView debugging is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        findViewById<WebView>(ResourceIds3.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ResourceIds3.webView).webViewClient = object :
            WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs on every page load, so a reload reinstalls the hooks and restarts the flow.
                initKycFlow2()
            }

            // Older error callback; a null failingUrl is reported as an empty string.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                logger.debug("ERROR $errorCode: $description")
                trackAccountOpened(
                    origin,
                    failingUrl ?: "",
                    "$errorCode:$description"
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                logger.debug("ERROR ${errorResponse?.statusCode} ${errorResponse?.reasonPhrase}")

                // If request is null, request?.url.toString() yields the string "null".
                trackAccountOpened(
                    origin,
                    request?.url.toString(),
                    "${errorResponse?.statusCode}:${errorResponse?.reasonPhrase}"
                )
            }

            // Returning true stops this WebView from navigating; every link the page follows opens
            // in a separate web view titled with the app name.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                navigator.openWebView(
                    this@AccountSettingsWebActivity,
                    url,
                    getString(R.string.app_name)
                )
                return true
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                logger.debug("ERROR ${error?.errorCode} ${error?.description}")

                trackAccountOpened(
                    origin,
                    request?.url.toString(),
                    "${error?.errorCode}:${error?.description}"
                )
            }

        }

        // The name "callback" must match the one used in the injected hook scripts and the removal
        // in onInjectedDestroy.
        findViewById<WebView>(ResourceIds3.webView).addJavascriptInterface(JsCallback(), "callback")

        findViewById<WebView>(ResourceIds3.webView).webChromeClient = ChromeClient()

        assets.open("account.html").bufferedReader().use {
            val data = it.readText()

            // Using the main site URL as the base lets the bundled page resolve relative URLs
            // against that site; the history URL is left null.
            findViewById<WebView>(ResourceIds3.webView).loadDataWithBaseURL(
                appConfig.getMainSiteUrl(),
                data,
                "text/html",
                "UTF-8",
                null
            )

        }
    }


    inner class JsCallback {
        @JavascriptInterface
        fun onReady() {
            logger.debug("READY")
            // Reports a successful open as status "200" against the KYC iframe URL, unless an
            // error was already tracked.
            trackAccountOpened(origin, appConfig.getKycIframeUrl(), "200")
        }

        @JavascriptInterface
        fun onDone() {
            logger.debug("DONE")
        }

        @JavascriptInterface
        fun onFinish() {
            logger.debug("FINISH")
            // The page finishing the flow advances to the next KYC step before closing.
            stateMachine.showNextStep(this@AccountSettingsWebActivity)
            finish()
        }
    }

    /**
     * Adds no overrides, so only the default WebChromeClient behaviour applies.
     */
    class ChromeClient : WebChromeClient()

    companion object {
        private const val EXTRA_ORIGIN = "EXTRA_ORIGIN"
        private const val EXTRA_PAGES = "EXTRA_PAGES"

        fun start(activity: Activity, showSecurityType: Boolean, origin: ScreenName) {
            val intent = Intent(activity, AccountSettingsWebActivity::class.java)
            // The pages array is read back in initKycFlow2 and placed in AccountFrameConfig.
            intent.putExtra(EXTRA_PAGES, arrayOf(if (showSecurityType) "security_type" else null))
            // ScreenName is passed as a Serializable and read back by originLazy.
            intent.putExtra(EXTRA_ORIGIN, origin)
            activity.startActivity(intent)
        }
    }
}
