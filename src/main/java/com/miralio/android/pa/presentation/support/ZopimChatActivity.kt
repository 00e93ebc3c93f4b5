/*
 * Hosts a support chat screen on top of the Zopim SDK's pre-chat activity, applying an
 * app-configured locale, visitor details and tags. The companion's launch configures the SDK and
 * starts this activity with the intro and tags as extras. onCreate then reads the intro, waits for
 * the SDK connection and observes the department list. Each department update either prompts once
 * for missing intro data or shows the offline warning and tints the status icon. Picking a
 * department or completing the intro ends the session, finishes this instance and relaunches it,
 * while the static currentChatIntro carries the intro across these restarts until a session ends.
 */
package com.miralio.android.pa.presentation.support

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.SupportClosedEvent
import com.miralio.android.pa.analytics.SupportLanguageClickedEvent
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zopim.android.sdk.api.UninitializedChat
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.api.ZopimChatApi
import com.zopim.android.sdk.data.observers.ConnectionObserver
import com.zopim.android.sdk.data.observers.DepartmentsObserver
import com.zopim.android.sdk.model.Connection
import com.zopim.android.sdk.model.Department
import com.zopim.android.sdk.model.VisitorInfo
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import androidx.appcompat.app.AlertDialog
import unnamed.AnalyticsTracker2
import dagger.android.AndroidInjection
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.ChatDepartment
import unnamed.ChatIntro
import unnamed.ChatIntroDialog
import unnamed.Logger2
import unnamed.DepartmentPickerDialog
import unnamed.createLocalizedContext
import unnamed.StatusColorMapper
import unnamed.isFullFilled
import unnamed.setTintColor

class ZopimChatActivity : com.zopim.android.sdk.prechat.ZopimChatActivity(), DepartmentPickerDialog.DepartmentPickerListener,
    ChatIntroDialog.ChatIntroListener {
    companion object {
        /**
         * Passed to ZopimChat.init on every launch.
         */
        const val ACCOUNT_KEY: String = "YOUR_ZOPIM_ACCOUNT_KEY"

        const val KEY_CHAT_USER_CONFIG = "chat_intro"
        const val KEY_CHAT_TAGS = "chat_tags"

        /**
         * Static, so it outlives a single activity instance: readChatIntro fills it only while it
         * is null, endChatSession clears it, and the session, picker and department callbacks read
         * it.
         */
        var currentChatIntro: ChatIntro? = null

        /**
         * Sets up the SDK before the activity starts. Department and visitor info are applied only
         * when an intro is given, but both extras are always added, even a null intro.
         */
        fun launch(
                context: Context,
                chatUserConfig: ChatIntro?,
                chatTags: Array<out String>
        ) {
            // The cast exposes department() on the config returned by tags().
            val config = ZopimChat.init(ACCOUNT_KEY)
                    .tags(*chatTags) as ZopimChat.DefaultConfig
            val visitorInfo = VisitorInfo.Builder()
            chatUserConfig?.let {
                config.department(it.departmentId)
                visitorInfo.email(it.email).name(it.name)
                ZopimChat.setVisitorInfo(visitorInfo.build())
            }
            context.startActivity(Intent(context, ZopimChatActivity::class.java).apply {
                putExtra(KEY_CHAT_USER_CONFIG, chatUserConfig)
                putExtra(KEY_CHAT_TAGS, chatTags)
            })
        }
    }

    @Inject
    lateinit var appConfig: AppSettings

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var localeDepartmentMap: Map<String, String>

    /**
     * Both observers stay null until registered and are removed again in onDestroy.
     */
    private var connectionObserver: ConnectionObserver? = null
    private var departmentsObserver: DepartmentsObserver? = null
    /**
     * Set once, on the first update whose department matches the intro, so the offline dialog
     * appears at most once per instance.
     */
    private var selectedDepartment: Department? = null
    /**
     * Makes the prompt for missing intro data run at most once per activity instance.
     */
    private var departmentAutoSelected: Boolean = false

    /**
     * Taken at construction and used in onDestroy for the session length.
     */
    private val startTime: Long = Date().time
    /**
     * Id of the language item that onPrepareOptionsMenu adds at runtime.
     */
    private val languageMenuItemId: Int = 100
    /**
     * startChat passes these along to the relaunched instance, or an empty array when the extra is
     * missing.
     */
    private val chatTags: Array<String>? by lazy { intent?.getStringArrayExtra(KEY_CHAT_TAGS) }
    private val logger: Logger2 = Logger2.create(this)

    /**
     * Runs before onCreate, so injection is not yet available and the locale is read through the
     * application component. Without a configured language the base context is used unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        getConfiguredLocale()?.let { locale ->
            Locale.setDefault(locale)
            super.attachBaseContext(newBase.createLocalizedContext(locale))
        } ?: super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to happen before super.onCreate so the injected fields exist for the later
        // steps.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // If the layout lacks this view, the call is skipped.
        findViewById<View>(R.id.root_container)?.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        setupToolbar()
        readChatIntro()
    }

    override fun onDestroy() {
        // Duration in whole seconds, for example 95,400 ms gives 95.
        AnalyticsTracker2.trackEvent(SupportClosedEvent("",
                    (Date().time - startTime) / 1000))
        ZopimChatApi.getDataSource().deleteConnectionObserver(connectionObserver)
        ZopimChatApi.getDataSource().deleteDepartmentsObserver(departmentsObserver)
        super.onDestroy()
    }

    /**
     * While the stored intro has a department the activity stays open; with no intro, or one
     * without a department, the chat is closed.
     */
    override fun onSessionEnded() {
        currentChatIntro?.let { chatIntro ->
            if (chatIntro.departmentId != null) {
                return
            }
        }
        closeChat()
    }

    override fun onChatCancelled() {
        closeChat()
    }

    override fun onChatStarted(chatIntro: ChatIntro) {
        startChat(chatUserConfig = chatIntro)
    }

    override fun onDismissed() {
    }

    /**
     * Picking the department already in use does nothing. If no intro is stored, copy yields null
     * and the chat restarts without one.
     */
    override fun onDepartmentPicked(department: ChatDepartment) {
        if (currentChatIntro?.departmentId != department.id) {
            saveDepartment(department.id)
            startChat(currentChatIntro?.copy(departmentId = department.id))
        }
    }

    /**
     * The language item opens the department picker with every SDK department, and the home button
     * opens the exit sheet.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            languageMenuItemId -> {
                AnalyticsTracker2.trackEvent(SupportLanguageClickedEvent)
                showLanguageDialog(loadDepartmentList())
            }
            android.R.id.home -> showExitSheet()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val connection = ZopimChatApi.getDataSource().connection
        // The item is added only once the connection is up and only when it is not already
        // present. Its title is the current default locale's language name.
        if (connection.status == Connection.Status.CONNECTED && menu?.findItem(languageMenuItemId) == null) {
            menu?.add(Menu.NONE, languageMenuItemId, Menu.NONE, Locale.getDefault().displayLanguage)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reapplies the configured locale so a configuration change does not fall back to the
        // system one.
        getConfiguredLocale()?.let { newConfig.setLocale(it) }
        super.onConfigurationChanged(newConfig)
    }

    private fun readChatIntro() {
        // The intent's intro replaces the stored one only when none is stored. Visitor info,
        // however, always comes from the intent's intro.
        val chatIntro = intent?.getSerializableExtra(KEY_CHAT_USER_CONFIG) as? ChatIntro
        if (currentChatIntro == null) {
            currentChatIntro = chatIntro
        }
        whenChatConnected { observeDepartments() }
        applyVisitorInfo(chatIntro)
    }

    private fun observeDepartments() {
        departmentsObserver = object : DepartmentsObserver() {
            override fun update(t: MutableMap<String, Department>?) {
                renderDepartments(t)
            }
        }
        ZopimChatApi.getDataSource().addDepartmentsObserver(departmentsObserver)
        // Besides observing, the current snapshot is rendered right away.
        renderDepartments(ZopimChatApi.getDataSource().departments)
    }

    private fun renderDepartments(departmentMap: MutableMap<String, Department>?) {
        // Posted to the UI thread because observer callbacks can arrive off it. A null or empty
        // map changes nothing.
        runOnUiThread {
            departmentMap?.takeIf { it.isNotEmpty() }?.let { departments ->
                currentChatIntro?.run {
                    if (!isFullFilled() && !departmentAutoSelected) { // Ask once for the chat intro data still missing
                        departmentAutoSelected = true
                        // With no email, ChatIntroDialog asks for the intro. With an email but no
                        // department, the department picker opens. In every case the return skips
                        // the status handling below for this update.
                        if (email == null) {
                            val departmentList = departments.values.map { it.mapDepartment() }
                            if (departmentList.isNotEmpty()) {
                                showDepartmentPicker(departmentList)
                            }
                        } else if (departmentId == null) {
                            val departmentList = departments.values.map { it.mapDepartment() }
                            if (departmentList.isNotEmpty()) {
                                showLanguageDialog(departmentList)
                            }
                        }
                        return@runOnUiThread
                    }
                }

                // Matches on the SDK name, because mapDepartment uses that name as the department
                // id.
                val department = departments.values.firstOrNull { it.name == currentChatIntro?.departmentId }
                if (department != null && selectedDepartment == null) {
                    selectedDepartment = department
                    if (department.status != Department.Status.ONLINE) showOfflineDialog()
                }

                // The tint follows every update for the matched department, not only the first.
                department?.status?.let { status ->
                    findViewById<ImageView>(R.id.statusView).setTintColor(StatusColorMapper.getStatusColor(status))
                }
            }
        }
    }

    private fun startChat(chatUserConfig: ChatIntro?) {
        // closeChat clears currentChatIntro before the relaunch, so the new instance adopts the
        // intro from its intent.
        closeChat()
        launch(this, chatUserConfig, chatTags.orEmpty())
    }

    private fun saveDepartment(departmentId: String) {
        appConfig.setChatDepartment(departmentId)
    }

    private fun applyVisitorInfo(chatUserConfig: ChatIntro?) {
        // Email and name are set only when present, so missing values leave the SDK's existing
        // ones.
        ZopimChatApi.resume(this)?.apply {
            chatUserConfig?.run {
                email?.let { setEmail(it) }
                name?.let { setName(it) }
            }
        }
    }

    private fun setupToolbar() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        supportActionBar?.setCustomView(R.layout.layout_custom_toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        findViewById<TextView>(R.id.titleView).setText(R.string.chat_view_title)
        findViewById<ImageView>(R.id.statusView).setTintColor(R.color.white)
    }

    private fun showDepartmentPicker(departments: List<ChatDepartment>) {
        // Nothing is shown when the list is empty, since pickDepartmentName then returns null.
        pickDepartmentName(departments)?.let { departmentName ->
            ChatIntroDialog.show(
                    fragmentManager = supportFragmentManager,
                    departments = departments,
                    language = departmentName
            )
        }
    }

    private fun showLanguageDialog(departments: List<ChatDepartment>) {
        // Preselects the current department id, or an empty string when none is set.
        DepartmentPickerDialog.show(supportFragmentManager, departments, currentChatIntro?.departmentId.orEmpty())
    }

    private fun showOfflineDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogWhite)
                .setTitle(R.string.chat_view_title_offline)
                .setMessage(R.string.chat_view_text_offline)
                .setPositiveButton(R.string.button_ok, null)
                .show()
    }

    private fun showExitSheet() {
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_chat_exit, null, false)
        // "End" ends the SDK session and finishes, while "hide" only finishes and leaves the
        // session open.
        dialogView.findViewById<AppCompatTextView>(R.id.endButton).setOnClickListener {
            dialog.dismiss()
            closeChat()
        }
        dialogView.findViewById<AppCompatTextView>(R.id.hideButton).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.setContentView(dialogView)
        dialog.show()
    }

    /**
     * Looks up the device language code in the injected map and uses the matching department id.
     * For example, if "de" maps to an id in the list, that entry wins; otherwise the first
     * department is used.
     */
    private fun pickDepartmentName(departments: List<ChatDepartment>): String? {
        return (localeDepartmentMap[Locale.getDefault().language]?.let { name ->
            departments.firstOrNull { name == it.id }
        } ?: departments.firstOrNull())?.id
    }

    private fun loadDepartmentList(): List<ChatDepartment> {
        return ZopimChatApi.getDataSource().departments.map { it.value.mapDepartment() }
    }

    private fun Department.mapDepartment(): ChatDepartment {
        // The name serves as both id and label, and a null name becomes an empty string.
        return ChatDepartment(name ?: "", name ?: "", status == Department.Status.ONLINE)
    }

    /**
     * If the chat is still uninitialized, the block waits for a CONNECTED update; otherwise it
     * runs at once. Exceptions from the block are logged, not rethrown.
     */
    private fun whenChatConnected(block: () -> Unit) {
        if (ZopimChat.resume(this) is UninitializedChat) {
            connectionObserver = ChatConnectionObserver(block)
            ZopimChatApi.getDataSource().addConnectionObserver(connectionObserver)
        } else {
            try {
                block()
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }

    private fun closeChat() {
        endChatSession()
        finish()
    }

    private fun endChatSession() {
        // The static intro is cleared before the SDK chat ends, so a later launch starts from the
        // intent's intro.
        currentChatIntro = null
        ZopimChat.resume(this).endChat()
    }

    private fun getConfiguredLocale(): Locale? {
        // A null language means no locale override anywhere in this activity.
        return TraderApp.applicationComponent.analyticsDataHolderExMd().getLanguage()?.let { Locale(it) }
    }

    /**
     * Each update is handed to the UI thread. On CONNECTED the observer removes itself before
     * running the block, so later connection updates no longer reach it.
     */
    private inner class ChatConnectionObserver(val block: () -> Unit) : ConnectionObserver() {
        override fun update(connection: Connection) {
            runOnUiThread(ConnectedRunnable(connection))
        }

        inner class ConnectedRunnable(private val connection: Connection) : Runnable {
            override fun run() {
                if (connection.status == Connection.Status.CONNECTED) {
                    ZopimChatApi.getDataSource().deleteConnectionObserver(this@ChatConnectionObserver)
                    try {
                        block()
                    } catch (e: Exception) {
                        logger.error(e)
                    }
                }
            }
        }
    }
}
