/*
 * Gives the app one place to read and write its settings, drawing on two sources: a local
 * key-value storage for state the app writes (push data, first launch and login times, agent,
 * experiments, welcome deposit), and a remote config store for feature flags, URLs and lists. Some
 * getters look in storage first and use remote config only when nothing usable is stored; most
 * remote values fall back to a built-in default when absent. List and map values are read as JSON
 * through Gson TypeTokens. The welcome deposit held in storage also decides whether the payment
 * platform is offered.
 */
package unnamed

import com.miralio.android.pa.domain.model.PremierStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * Singleton, so every caller shares these two sources; remoteConfig is only read here, while
 * storage is both read and written, and gson parses and writes the experiment JSON.
 */
@Singleton
class AppSettings @Inject constructor(
    @Named("storage") private val storage: KeyValueStorage,
    private val remoteConfig: KeyValueStore,
    private val gson: Gson
) {

    val unsetValue: String?
        get() = "".takeIf { it.isNotEmpty() }

    val isAnalyticsEnabled: Boolean
        get() = remoteConfig.getBoolean("analytics") ?: false

    fun setSalesforceAgent(agent: String) = storage.putValue("salesforce_agent", agent)
    /**
     * A value set through setSalesforceAgent wins; remote config supplies the agent only while
     * nothing is stored under that key.
     */
    fun getSalesforceAgent() = storage.getObject<String>("salesforce_agent") ?: remoteConfig.getString("salesforce_agent")

    val salesforceLanguages: List<String>
        get() = remoteConfig.getObjectOfType<ArrayList<String>>("salesforce_languages", object : TypeToken<ArrayList<String>>() {}.type) ?: listOf()

    /**
     * Returns the first department whose country list contains the country, for example {"eu":
     * ["DE","FR"]} with "FR" gives "eu"; matching is case-sensitive, and when a country sits in
     * several lists the HashMap order decides which department is returned.
     */
    fun getSalesforceDepartmentForCountry(country: String): String? {
        return remoteConfig.getObjectOfType<HashMap<String, ArrayList<String>>>("salesforce_department_countries", object : TypeToken<HashMap<String, ArrayList<String>>>() {}.type) ?.entries?.firstOrNull { country in it.value }?.key
    }

    fun setChatDepartment(department: String) = storage.putValue("CHAT_DEPARTMENT", department)

    fun setAuxAppsflyerId(appsflyerId: String?) = storage.putValue("aux_appsflyer_id", appsflyerId)

    val chatButtonIds: Map<String, String>
        get() = remoteConfig.getObjectOfType<HashMap<String, String>>("chat_button_ids", object : TypeToken<HashMap<String, String>>() {}.type) ?: mapOf()

    /**
     * Picks the list for the device language, else the "en" list, and indexes it by the status
     * ordinal; a list with two links and an ordinal of 2 gives null, and a language list that is
     * present but too short gives null rather than falling back to "en".
     */
    fun getPremierLink(status: PremierStatus): String? {
        val locale = Locale.getDefault().language.lowercase()
        val map = remoteConfig.getObjectOfType<HashMap<String, ArrayList<String>>>("premier_links", object : TypeToken<HashMap<String, ArrayList<String>>>() {}.type)
        val entry = map?.get(locale) ?: map?.get("en")
        return entry?.getOrNull(status.ordinal)
    }

    fun isConversionReceived() = storage.getObject<Boolean>("conversion_received") ?: false
    fun markConversionReceived() = storage.putValue("conversion_received", true)

    /**
     * Unlike the other flags read here, this one counts as enabled when remote config has no
     * value.
     */
    fun isFeatureRequestEnabled() = remoteConfig.getBoolean("feature_request") ?: true



    val isTerminalLinkEnabled: Boolean
    get() = false

    val slChatLang: String?
        get() {
            return storage.getObject<String>("SL_CHAT_LANG")
        }


    fun getDeviceData(): String? = storage.getObject<String>("device_data")

    fun setDeviceData(json: String) = storage.putValue("device_data", json)

    fun getPushProvider(): String? = storage.getObject<String>("push_provider")

    fun setPushProvider(provider: String) = storage.putValue("push_provider",provider)

    fun getPushToken(): String? = storage.getObject<String>("push_token")

    fun setPushToken(token: String) = storage.putValue("push_token", token)

    fun getPushDeviceId(): String? = storage.getObject<String>("push_device_id")

    fun setPushDeviceId(deviceId: String) = storage.putValue("push_device_id", deviceId)

    // Remote update version is compared with the current version code
    fun isUpdateRequired() = remoteConfig.getString("update_version")?.toIntOrNull()?.let { it > 2000527 } == true

    /**
     * A blank or missing remote value falls back to the built-in KYC address.
     */
    fun getKycIframeUrl(): String =  remoteConfig.getString("kyc_iframe_url")?.nullIfBlank() ?: "https://kyc-api.broker.example/kyc/"

    fun getKycFrameCssUrl(): String? =  remoteConfig.getString("kyc_frame_css_url")

    fun getMobileApiUrl(): String? {
        val url = storage.getObject<String>("mobile_api_url")?.takeIf { it.isNotEmpty() } ?: remoteConfig.getString("mobile_api")?.takeIf { it.isNotEmpty() }
        return url?.appendSlashIfNotExists()
    }

    fun setMobileApiUrl(url: String) = storage.putValue("mobile_api_url", url)

    fun getPaymentPlatformUrl(): String = remoteConfig.getString("payment_platform_url") ?: "https://payments.broker.example/"

    /**
     * The country has to appear in the remote country list, compared without regard to case, so
     * "de" matches "DE"; and while a welcome min deposit is stored the platform is reported as
     * unavailable.
     */
    fun isPaymentPlatformAvailable(country: String): Boolean {
        val ppEnabled = remoteConfig.getBoolean("payment_platform") ?: false && (remoteConfig.getBoolean("pp_iframe_enabled") ?: false)
        val countriesAvailableForPP = remoteConfig.getObjectOfType<ArrayList<String>>("payment_platform_countries", object : TypeToken<ArrayList<String>>() {}.type) ?: listOf()
        return ppEnabled && (countriesAvailableForPP.firstOrNull { it.equals(country, ignoreCase = true) } != null) &&  getWelcomeMinDeposit() == null
    }
    /** The countries whose deposits go to the web payment screen: those of the payment platform. */
    fun isWebPaymentCountry(country: String) = isPaymentPlatformAvailable(country)

    fun getResetPasswordUrl(): String = remoteConfig.getString("reset_password_url") ?: "https://my.broker-asia.example/accounts/reset-password"

    fun getAcademyUrl(): String = remoteConfig.getString("miralio_academy_url") ?: "https://education.broker-asia.example/academy/"

    fun getSecurityTypeUrl(): String = remoteConfig.getString("security_type_url").nullIfBlank() ?: "https://my.broker.example/myaccount/"


    private fun String.appendSlashIfNotExists(): String {
        return if(endsWith("/")) {
            this
        } else {
            "$this/"
        }
    }


    fun isFullWatchlistEnabled(): Boolean {
        return remoteConfig.getBoolean("full_watchlist") ?: false
    }
    /**
     * Remote config stores this as text; a missing or empty value gives "200".
     */
    fun getDefaultMiniLeverage(): String = remoteConfig.getString("default_mini_leverage")?.takeIf { it.isNotEmpty() } ?: "200"


    fun getMainSiteUrl():String? = remoteConfig.getString("miralio_url")

    fun setTraderBannerCloseTime(time: Long) = storage.putValue("trader_banner_close_time", time)

    fun getTraderBannerCloseTime(): Long = storage.getObject<Long>("trader_banner_close_time") ?: 0L

    /**
     * Each factor is read as text and parsed; a missing or non-numeric value such as "abc" gives
     * the default, here 0.1, and 1.0, 3.0 and 1.0 for the following three.
     */
    fun getRiskCalculationPercent() = remoteConfig.getString("risk_calculation_percent")?.toDoubleOrNull() ?: 0.1
    fun getRiskCalculationSlK() = remoteConfig.getString("risk_calculation_sl_k")?.toDoubleOrNull() ?: 1.0
    fun getRiskCalculationTpK() = remoteConfig.getString("risk_calculation_tp_k")?.toDoubleOrNull() ?: 3.0
    fun getRiskCalculationVolumeK() = remoteConfig.getString("risk_calculation_volume_k")?.toDoubleOrNull() ?: 1.0

    fun getZopimCountries(): List<String>{
        return remoteConfig.getObjectOfType<ArrayList<String>>("zopim_countries", object : TypeToken<ArrayList<String>>() {}.type) ?: listOf()
    }


    val isStandaloneBuild get() = false
    val isLegacyFeatureEnabled: Boolean get() = if (isBrokerBuild) false else false

    /**
     * Stays true until markFirstLaunch stores the current epoch-millisecond time.
     */
    fun isFirstLaunch() = storage.getObject<Long>("first_launch_time") == null
    fun markFirstLaunch() = storage.putValue("first_launch_time", Date().time)

    fun markFirstLogin() = storage.putValue("first_login_time", Date().time)

    /**
     * Null until markFirstLogin has run; otherwise the stored milliseconds turned back into a
     * Date.
     */
    fun getFirstLoginDate(): Date? {
        val firstLoginTime = (storage.getObject<Long>("first_login_time"))
        return firstLoginTime?.let { Date(it) }
    }

    fun getAgent(): String? = storage.getObject<String>("agent")
    /** The partner that new accounts are opened under: the stored agent. */
    fun getPartnerId(): String? = getAgent()
    fun setAgent(agent: String?)  = storage.putValue("agent", agent)


    fun setPartnerCookie(cookie: String) = storage.putValue("PARTNER_COOKIE", cookie)
    fun getPartnerCookie(): String? = storage.getObject<String>("PARTNER_COOKIE")

    fun setLanguage(language: String) = storage.putValue("language", language)
    fun getLanguage(): String? = storage.getObject<String>("language")


    fun setFirstAppVersion(version: String) = storage.putValue("first_app_version", version)
    fun getFirstAppVersion(): String? = storage.getObject<String>("first_app_version")


    /**
     * True only when the first installed version equals this exact string and the tutorial flag
     * has not yet been set by markTutorialShown.
     */
    fun isBrokerReleaseTutorialPending() =
        getFirstAppVersion() == "2.51.3-broker-release" && !isTutorialShown()

    fun markTutorialShown() = storage.putValue("tutorial_shown", true)
    fun isTutorialShown(): Boolean { return storage.getObject<Boolean>("tutorial_shown") ?: false }

    fun getArticleShareUrl(): String = remoteConfig.getString("article_share_url").nullIfBlank() ?: "https://functions.broker.example/api/sharing/"

    /**
     * Counts as organic until setOrganic stores a value.
     */
    fun isOrganic(): Boolean = storage.getObject<Boolean>("is_organic") ?: true
    fun setOrganic(organic: Boolean) = storage.putValue("is_organic", organic)

    fun markMainScreenShown() = storage.putValue("main_screen_shown", true)
    fun getLastExpertAdviceDate() = storage.getObject<Long>("last_expert_advice_date") ?: 0L
    fun setLastExpertAdviceDate(value: Long) = storage.putValue("last_expert_advice_date", value)

    /**
     * Each read that finds a remote list also sends the raw remote JSON string to
     * AnalyticsTracker2 as a user property; without a remote list, the built-in symbols are
     * returned and nothing is sent.
     */
    val defaultWatchlist: List<String> get() {
        val watchlist = remoteConfig.getObjectOfType<ArrayList<String>>("default_watchlist", object : TypeToken<ArrayList<String>>() {}.type)
        if (watchlist != null) {
            AnalyticsTracker2.sendUserProperties(WatchlistRequest(remoteConfig.getString("default_watchlist") ?: ""))
        }
        return watchlist ?: listOf("USTEC", "JP225", "USOIL", "EURUSD", "BTCUSD", "USDJPY", "GBPUSD", "USDCHF", "NZDUSD", "XAUUSD", "XAGUSD")
    }

    /**
     * The built-in groups differ by build: broker builds get only indices and stocks.
     */
    fun getInstrumentGroups(): List<String> = remoteConfig.getObjectOfType<ArrayList<String>>("instruments_groups", object : TypeToken<ArrayList<String>>() {}.type)  ?: if (isBrokerBuild) listOf("indices", "stocks") else listOf("watchlist", "popular", "all", "crypto", "majors", "metals", "exotic", "energies", "stocks", "indices")


    fun getHelpCenterUrl(): String = remoteConfig.getString("help_center_url")  ?: "https://help.broker.example/hc/"
    fun getCrossPromotion(): String? = storage.getObject<String>("cross_promotion")
    fun setCrossPromotion(crossPromotion: String?) = storage.putValue("cross_promotion", crossPromotion)

    fun getPartnerSiteUrl() = remoteConfig.getString("partner_site_url") ?: "https://www.affiliates.example"

    fun isWhiteLabelBuild() = false

    val isBrokerBuild get() = "broker" == "broker"

    val isPartnerBuild get() = "broker" == "partner"

    fun getDownloadUrl() = "https://download.broker.example/apk/app.apk"

    fun getLegalDocumentsUrl() = remoteConfig.getString("legal_documents_domain").nullIfBlank()
        ?: "https://www.broker.example"

    /**
     * The channel's value fills the af_channel parameter of a fixed link.
     */
    fun buildCrossPromotionUrl(channel: Channel): String =
        "https://go.onelink.me/ONELINK_TEMPLATE_ID?pid=cross_promotion&c=markets&af_channel=${channel.value}"

    fun isCalendarEnabled() =  remoteConfig.getBoolean("calendar") ?: false

    fun isPriceExtremesEnabled() =  remoteConfig.getBoolean("price_extremes") ?: false

    fun isPriceJumpsEnabled() =  remoteConfig.getBoolean("price_jumps") ?: false

    /**
     * Reads JSON from "experiment_" plus the name; malformed JSON is caught and gives null, the
     * same result as a missing key.
     */
    fun getExperiment(name: String) =
        remoteConfig.getString("experiment_$name")?.let {
            try {
                gson.fromJson(it, ExperimentDetails::class.java)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Reads the copy saved by setLocalExperiment under "local_experiment_" plus the name, with the
     * same null result for missing or unreadable JSON.
     */
    fun getLocalExperiment(name: String) =
        storage.getObject<String>("local_experiment_$name")?.let {
            try {
                gson.fromJson(it, ExperimentDetails::class.java)
            } catch (e: Exception) {
                null
            }
        }

    fun setLocalExperiment(name: String, details: ExperimentDetails) {
        storage.putValue("local_experiment_$name", gson.toJson(details))
    }

    /**
     * The key joins "exp_activated" and the name with no separator, so the name "A" gives
     * "exp_activatedA"; a name stays unactivated until activateExperiment runs.
     */
    fun isExperimentActivated(name: String) =
        storage.getObject<Boolean>("exp_activated$name") ?: false

    fun activateExperiment(name: String) {
        storage.putValue("exp_activated$name", true)
    }

    /**
     * Null means no welcome deposit is stored, which isPaymentPlatformAvailable requires;
     * minDeposit below returns the same value.
     */
    fun getWelcomeMinDeposit(): Int? {
        return storage.getObject<Int>("welcome_min_deposit")
    }
    val minDeposit: Int? get() = getWelcomeMinDeposit()
    fun setWelcomeMinDeposit(minDeposit: Int?) = storage.putValue("welcome_min_deposit", minDeposit)

}
