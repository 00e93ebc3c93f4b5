/*
 * Starts a live support chat. The companion start opens the library's chat feed for a session that
 * is still running, and otherwise opens this activity. On create, this activity resolves a chat
 * department from the profile country or the chat language. If the department is offline it hands
 * off to navigator's alternative chat; otherwise it builds a chat UI client with prefilled user
 * data and starts the session. Companion state (chatClient, connected, sessionId) outlives each
 * activity instance. Two session listeners share the work: the instance one finishes this screen
 * on connect and handles the session end, while the shared one times the session for the close
 * analytics event.
 */
package com.miralio.android.pa.presentation.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.miralio.android.pa.analytics.SupportClosedEvent
import com.miralio.android.pa.analytics.SupportScreenEvent
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.presentation.base.di.DaggerBaseActivity
import com.miralio.android.pa.presentation.web.WebViewActivity
import com.miralio.trader.watch.R
import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.AsyncResult
import unnamed.ChatAvailabilityService
import unnamed.ChatConfig
import unnamed.ChatDepartment
import unnamed.ChatEndReason
import unnamed.ChatUIClient
import unnamed.ChatUiConfig
import unnamed.ChatUiFactory
import unnamed.ConnectionState
import unnamed.LifecycleScopeFactory
import unnamed.LiveChatConfig
import unnamed.OAuthManager
import unnamed.PrefillField
import unnamed.ProfileManager
import unnamed.ResourceIds3
import unnamed.SessionInfoListener
import unnamed.SessionProvider
import unnamed.SessionStateListener

class SalesForceChatActivity : DaggerBaseActivity() {

    companion object {
        private const val INTENT_EXTRA_ORIGIN = "origin"

        private const val NO_AGENTS_AVAILABLE = "NoAgentsAvailable"

        /**
         * Set when the session first reaches Connected and read when it ends to decide whether the
         * post-chat page opens, so it must survive this activity finishing on connect.
         */
        private var connected = false
        /**
         * Kept in the companion so start can detect an active session; set when the client is
         * created and cleared by the shared listener when the session ends.
         */
        private var chatClient: ChatUIClient? = null
        /**
         * Filled from session info during the chat and embedded in the post-chat page address; it
         * is never cleared when the session ends.
         */
        private var sessionId: String = ""

        // Shared across activity instances: reports the chat duration once the session ends
        private val chatStateListener: SessionStateListener = object : SessionStateListener {
            // Epoch millis of the last Connected state; zero means the session never connected,
            // which reports a duration of 0.
            private var connectedAt: Long = 0

            override fun onSessionStateChange(state: ConnectionState) {
                if (state == ConnectionState.Connected) {
                    connectedAt =  Date().time
                }
            }

            override fun onSessionEnded(mz: ChatEndReason?) {
                // Duration in whole seconds: a session connected at 1,000,000 ms and ended at
                // 1,125,400 ms reports 125, because integer division drops the 0.4.
                AnalyticsTracker2.trackEvent(
                    SupportClosedEvent(
                        origin = "",
                        duration = if (connectedAt > 0) (Date().time - connectedAt) / 1000 else 0L
                    )
                )
                connectedAt = 0
                // Detaching and dropping the client here lets a later start call open a fresh
                // activity instead of the old chat feed.
                chatClient?.removeSessionStateListener(this)
                chatClient = null
            }
        }

        fun start(activity: Activity, origin: String?) {
            // Any state other than Disconnected counts as an ongoing session, so the user returns
            // to the existing chat feed rather than starting a second chat.
            if (chatClient != null && chatClient?.getCurrentSessionState() != ConnectionState.Disconnected) {
                activity.startActivity(Intent(activity, ChatFeedActivity::class.java))
            }
            else {
                val intent = Intent(activity, SalesForceChatActivity::class.java)
                .putExtra(INTENT_EXTRA_ORIGIN, origin)
                activity.startActivity(intent)
            }
        }
    }

    @Inject
    internal lateinit var loginManager: OAuthManager

    @Inject
    internal lateinit var appConfig: AppSettings

    @Inject
    internal lateinit var profileManager: ProfileManager

    @Inject
    internal lateinit var salesForceChatUtils: ChatAvailabilityService

    @Inject
    internal lateinit var navigator: Navigator

    private val language: String by lazy {
        // Uses the configured chat language when it is set, otherwise the device locale's language
        // code, such as "en".
        appConfig.slChatLang ?: Locale.getDefault().language
    }

    /**
     * Evaluated once per activity. It is null when no profile exists, which switches the
     * department lookup to the language path and leaves the UID prefill value null.
     */
    private val profile: Profile? by lazy { if (profileManager.hasProfile()) profileManager.getProfile() else null }

    private val activityListener: SessionStateListener = object : SessionStateListener {
        override fun onSessionStateChange(state: ConnectionState) {
            if (state == ConnectionState.Connected) {
                // Finishing here is why connected lives in the companion: the end callback arrives
                // after this activity instance is gone.
                connected = true
                finish()
            }
        }

        override fun onSessionEnded(mz: ChatEndReason?) {
            if (connected) {
                openPostChatWebView()
            }
            // Compared by enum name. A NoAgentsAvailable end reason ends the session and sends the
            // user to navigator's alternative chat.
            if (mz?.name == NO_AGENTS_AVAILABLE) {
                chatClient?.endChatSession()
                navigator.openZopimChat(this@SalesForceChatActivity)
            }
            connected = false
            chatClient?.removeSessionStateListener(this)

            finish()
        }
    }

    private fun buildChatConfig(): ChatConfig {
        return ChatConfig(
            organizationId = "YOUR_ORGANIZATION_ID",
            deploymentId = "YOUR_DEPLOYMENT_ID",
            liveAgentPod = appConfig.getSalesforceAgent() ?: "d.la1-c2-lo3.salesforceliveagent.com",
            defaultButtonId = "YOUR_BUTTON_ID"
        )
    }

    /**
     * Uses the same organization, deployment and pod as the shared config, but swaps in the button
     * id chosen for the department.
     */
    private fun createChatBuilder(buttonId: String) = buildChatConfig().let {
        LiveChatConfig.Builder(it.organizationId, buttonId, it.deploymentId, it.liveAgentPod)
    }

    /**
     * The lookup and availability check run on the IO dispatcher. A profile country takes
     * priority. Without one, the chat language is used only if it appears in salesforceLanguages,
     * and is then mapped through chatButtonIds. Any miss falls back to the default button; for
     * example, a language "xx" that is not listed ends with defaultButtonId.
     */
    suspend fun resolveChatParams(): ChatDepartment? = withContext(Dispatchers.IO) {

        val config = buildChatConfig()
        val country = profile?.country
        var departmentId = if (country != null) {
            appConfig.getSalesforceDepartmentForCountry(country)
        } else {
            appConfig.salesforceLanguages
                .find { it == chatLanguage }
                ?.let {
                    appConfig.chatButtonIds[it]
                }
        }

        if (departmentId == null) {
            departmentId = config.defaultButtonId
        }

        ChatDepartment(
            id = departmentId,
            lang = chatLanguage,
            online = salesForceChatUtils.isAvailable(config, departmentId)
        )
    }

    private val chatLanguage: String
        get() = language

    private val referringSite: String get() {
        // Broker builds send a fixed prefix with no origin. Other builds append the intent origin,
        // which becomes the text "null" in the template when the extra is absent.
        return if (appConfig.isBrokerBuild) {
            "examplecorp_markets:"
        }
        else {
            "examplecorp_trader:${intent?.getStringExtra(INTENT_EXTRA_ORIGIN)}"
        }
    }

    private fun openPostChatWebView() {
        WebViewActivity.openInNewTask(
            applicationContext,
            "https://examplecorp.example/postchat?sessionid=$sessionId",
            getString(R.string.chat_activity_title)
        )
    }

    private fun startChat() {
        LifecycleScopeFactory.create(lifecycle).launch {
            // Any exception while resolving or opening the UI shows a retry screen whose refresh
            // calls startChat again, re-running the whole resolution.
            try {
                val departmentData = resolveChatParams()

                if (departmentData != null) {
                    // An offline department hands off to the alternative chat and closes this
                    // screen instead of opening the chat UI.
                    if (!departmentData.online) {
                        navigator.openZopimChat(this@SalesForceChatActivity)
                        finish()
                    }
                    else {
                        openChatUi(departmentData)
                    }
                }
                else {
                    finish()
                }
            }
            catch (e: Exception) {
                showFullscreenError(
                    view = findViewById<FrameLayout>(ResourceIds3.container),
                    titleRes = R.string.error_fullscreen_try_later_title,
                    messageRes = R.string.error_fullscreen_try_later_message,
                    onRefresh = ::startChat
                )
            }
        }
    }

    private fun openChatUi(departmentData: ChatDepartment) {
        // Each prefill pairs a label and a value with a true flag and a key, and all three are
        // passed to the chat builder as user data.
        val prefillWebsite = PrefillField("Referring Site", referringSite, true, "ReferrerUri")
        val prefillChatLanguage = PrefillField("Chat Language", chatLanguage, true, "chat_language__c")
        val prefillUserUid = PrefillField("UID", profile?.userUid, true, "miralio_client_uid__c")

        val builder = createChatBuilder(departmentData.id)

        builder.userData(
            prefillWebsite,
            prefillChatLanguage,
            prefillUserUid
        )

        val configuration = ChatUiConfig.Builder()
            .chatConfiguration(builder.build())
            .disablePreChatView(true)
            .defaultToMinimized(false)
            .allowBackgroundNotifications(true)
            .chatBotAvatar(R.drawable.chat_bot_avatar)
            .build()

        ChatUiFactory.configure(configuration).createClient(this)
            .onResult(object: AsyncResult.ResultHandler<ChatUIClient> {
                override fun handleResult(request: AsyncResult<ChatUIClient>, chatUIClient: ChatUIClient) {
                    // Stored in the companion first so start and the shared listener can see this
                    // session. Both listeners are attached only after startChatSession is called.
                    chatClient = chatUIClient
                    chatUIClient.startChatSession(this@SalesForceChatActivity)
                    chatUIClient.addSessionStateListener(activityListener)
                    chatUIClient.addSessionStateListener(chatStateListener)
                    chatUIClient.addSessionInfoListener(object : SessionInfoListener {
                        override fun onSessionInfoReceived(sz: SessionProvider) {
                            sessionId = sz.getSessionId()
                        }
                    })
                }
            })
            .onCancel(object: AsyncResult.CancelHandler<ChatUIClient> {
                // Cancel, error and completion of client creation all finish this screen. Success
                // keeps it open until the activity listener sees Connected or the session end.
                override fun handleCancel(request: AsyncResult<ChatUIClient>) {
                    finish()
                }
            })
            .onError(object : AsyncResult.ErrorHandler<ChatUIClient> {
                override fun handleError(request: AsyncResult<ChatUIClient>, throwable: Throwable) {
                    finish()
                }
            })
            .onComplete(object : AsyncResult.CompletionHandler<ChatUIClient> {
                override fun handleComplete(request: AsyncResult<ChatUIClient>) {
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        AnalyticsTracker2.trackEvent(SupportScreenEvent)

        // The chat is started before the toolbar is set up; the toolbar code only adds an up
        // button to this waiting screen.
        startChat()

        setSupportActionBar(findViewById(ResourceIds3.toolbarView))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }
}
