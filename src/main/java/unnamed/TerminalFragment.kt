/*
 * Hosts a web trading terminal in a WebView for one login. newInstance stores the login, server,
 * server type and account type in the arguments, and onViewCreated reads them back, closing the
 * screen through a back press if any is missing or of the wrong type. After that it configures the
 * WebView and loads the address from buildTradeUrl. The WebViewClient reveals the page once it
 * finishes loading and switches to full-screen error screens with retry when loading fails.
 * onDestroyView reports to analytics how long the terminal was open.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.miralio.android.pa.analytics.TerminalClosed
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.trader.watch.R
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_terminal.*

class TerminalFragment : BaseFragment2() {

    @Inject lateinit var profile: Profile

    // Set only in onViewCreated; onDestroyView checks isInitialized before using serverType and
    // accountType.
    private lateinit var login: String
    private lateinit var server: String
    private lateinit var serverType: ServerType
    private lateinit var accountType: AccountType

    // The keys here must match the ones onViewCreated reads; the number argument is stored as the
    // login.
    companion object Factory {
        fun newInstance(number: String, server: String, serverType: ServerType, accountType: AccountType): TerminalFragment {
            return TerminalFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_LOGIN", number)
                    putString("EXTRA_SERVER", server)
                    putSerializable("EXTRA_ACCOUNT_TYPE", accountType)
                    putSerializable("EXTRA_SERVER_TYPE", serverType)
                }
            }
        }
    }

    // Taken when the fragment object is constructed, so the reported duration also covers the time
    // before the view existed.
    private var startTime = Date().time

    // Demo logins additionally get a preset list of symbols
    private fun buildTradeUrl(server: String, login: String, includeSymbols: Boolean): String {
        // The same server value fills three parameters, and the login is appended last.
        var url = "https://trade.mql5.com/trade/?m=1&version=5" +
            "&servers=$server" +
            "&trade_server=$server" +
            "&demo_server=$server" +
            "&demo_type=forex,forex-usd" +
            "&demo_leverage=1,33,100,300,500" +
            "&save_password=on&login=$login"
        // True only when the server type is DEMO, per the call in onViewCreated.
        if (includeSymbols) {
            url += "&symbols=BTCUSDm,BCHUSDm,ETHUSDm,EURUSDm,USDJPYm,GBPUSDm,USDCHFm,NZDUSDm,XAUUSDm,XAGUSDm"
        }
        return url
    }

    private fun setupWebView() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Retry handlers set alpha to 0 before reloading, so the page stays hidden until
                // this callback shows it again.
                webView.alpha = 1.0f
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Error screens are shown only while the fragment is resumed, so a background
                // fragment does not swap in a full-screen error.
                if (isResumed) {
                    showNetworkErrorScreen()
                }
            }

            // Error status responses lead to the try-later screen, while connection failures lead
            // to the network screen.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                if (isResumed) {
                    showTryLaterScreen()
                }
            }
        }
        webView.webChromeClient = WebChromeClient()

        // JavaScript and DOM storage are enabled before the shared settings from ViewUtils are
        // applied.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        ViewUtils.applyWebViewSettings(webView)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_terminal, container, false)
    }
    
    override fun onDestroyView() {
        // The client is cleared before the view is torn down, so page callbacks stop reaching
        // webView and the error screens.
        webView.webViewClient = null
        super.onDestroyView()
        // Skipped when onViewCreated gave up before reading the types; duration is in whole
        // seconds, e.g. 95,400 ms elapsed gives 95.
        if (::serverType.isInitialized && ::accountType.isInitialized) AnalyticsTracker2.trackEvent(
                TerminalClosed(
                        serverType == ServerType.REAL,
                        accountType,
                        TerminalMode.WEBVIEW,
                        false,
                        (Date().time - startTime) / 1000)
        )
    }
    
    override fun onResume() {
        super.onResume()
        activity?.title = login
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Any missing or wrongly typed argument throws, is logged, and closes the screen; the
        // WebView is set up and loaded only after all four values are read.
        try {
            login = arguments?.getString("EXTRA_LOGIN") ?: throw IllegalArgumentException()
            server = arguments?.getString("EXTRA_SERVER") ?: throw IllegalArgumentException()
            serverType = arguments?.getSerializable("EXTRA_SERVER_TYPE") as? ServerType ?: throw IllegalArgumentException()
            accountType = arguments?.getSerializable("EXTRA_ACCOUNT_TYPE") as? AccountType ?: throw IllegalArgumentException()

            setupWebView()

            webView.loadUrl(buildTradeUrl(server, login, serverType == ServerType.DEMO))

        } catch (e: Exception) {
            lifecycleTracer.error(e)
            activity?.onBackPressed()
        }
    }

    // Retry hides the WebView and reloads it, and onPageFinished makes it visible again.
    private fun showNetworkErrorScreen() {
        showFullscreenErrorRes(containerView,
                        R.string.error_fullscreen_network_title,
                        R.string.error_fullscreen_network_message) {
            webView.alpha = 0.0f
            webView.reload()
        }
    }

    private fun showTryLaterScreen() {
        showFullscreenErrorRes(containerView,
                R.string.error_fullscreen_try_later_title,
                R.string.error_fullscreen_try_later_message) {
            webView.alpha = 0.0f
            webView.reload()
        }
    }
}
