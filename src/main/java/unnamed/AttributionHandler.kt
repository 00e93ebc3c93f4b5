/*
 * Receives install-attribution callbacks from the AppsFlyer SDK and turns the first conversion
 * payload into stored settings, analytics user properties and a partner cookie.
 * onInstallConversionDataLoaded drives it: a persisted flag guards it, a first launch routes a
 * deep link, then a copy of the payload gains a saved referrer and one source-specific apply
 * method fills agent, utm fields and an encoded agent_full_path. The map then goes to
 * trackInitialParams, sendPartnershipData and setAppsFlyerId in that order; the other callbacks
 * only log.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.miralio.android.pa.analytics.MFDActivated
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject

class AttributionHandler @Inject constructor(
    gson: Gson,
    private val appConfig: AppSettings,
    private val context: Context,
    private val intentHandler: DeepLinkRouter
) : AppsFlyerConversionListener {

    private val logger = Logger2.forTag("AppsFlyer")

    // Digits following "MFD_" at the end of the value
    private val mfdRegex = Regex("(?<=MFD_)[0-9]+$")

    override fun onAppOpenAttribution(aData: MutableMap<String, String>) {
        logger.debug("onAppOpenAttribution: ${aData.map { "${it.key}=${it.value}" }.joinToString("; ")}")
    }

    override fun onAttributionFailure(aData: String?) {
        logger.debug("onAttributionFailure: $aData")
    }

    /**
     * Since the flag is set before any processing, an exception later in this method still blocks
     * a retry on a later callback.
     */
    override fun onInstallConversionDataLoaded(data: MutableMap<String, String>) {
        if (appConfig.isConversionReceived()) {
            return
        }
        appConfig.markConversionReceived()

        if (!appConfig.isBrokerBuild && data["media_source"] == "cross_promotion" && data["campaign"] == "markets") {
            appConfig.setCrossPromotion("markets")
        }

        // Case-insensitive, so "TRUE" also routes; the deep link carries the payload as received,
        // before referrer or derived keys are added.
        if (data["is_first_launch"]?.lowercase() == "true") {
            intentHandler.handleIntent(buildDeepLinkIntent(data))
        }

        // The copy takes all additions, so data stays unchanged for the log and
        // trackInstallParams.
        val params = data.toMutableMap()

        logger.debug("onInstallConversionDataLoaded:${data.map { "${it.key}=${it.value}" }.joinToString("; ")}")

        trackInstallParams(data)

        // Runs before the source branches so a stored referrer, saved as gclid, is already in the
        // agent_full_path they build.
        addReferrer(params)

        when (params["media_source"]) {
            "Facebook Ads" -> applyFacebookParams(params)
            "Twitter" -> applyTwitterParams(params)
            "googleadwords_int" -> applyGoogleParams(params)
            "yahoogemini_int" -> applyYahooParams(params)
        }

        // Each apply method sets agent_full_path itself, so this only covers unmatched sources;
        // e.g. {a=1, b=x y} becomes "/?a=1&b=x+y" in the map's insertion order.
        if (params["agent_full_path"] == null) {
            val path = params.map { 
                "${it.key.encodeParam()}=${it.value.encodeParam()}" 
            }.joinToString("&")
            params["agent_full_path"] = "/?$path"
        }

        trackInitialParams(params)

        sendPartnershipData(params)

        setAppsFlyerId(params)
    }

    /**
     * Form-encodes as UTF-8, so a space becomes "+" and "&" or "=" inside a key or value cannot
     * split the query string.
     */
    fun String.encodeParam(): String = URLEncoder.encode(this, "UTF-8")

    /**
     * Returns the text after the first delimiter, or null if it is absent; e.g. ("_agent_",
     * "promo_agent_632") gives "632", and a trailing delimiter gives "".
     */
    fun substringAfter(delimiter: String, text: String): String? {
        return text.indexOf(delimiter).takeIf { it >= 0 }
            ?.let {
                text.substring(it + delimiter.length, text.length)
            }
    }

    fun isKnownAgent(agent: String): Boolean {
        return listOf(
            "630",
            "631",
            "632",
            "633",
            "638",
            "639",
            "11111797",
            "11212670"
        ).contains(agent)
    }

    /**
     * Any stored referrer overwrites a gclid from the payload; with none stored the map is
     * unchanged.
     */
    fun addReferrer(aData: MutableMap<String, String>) {
        val preferences = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
        val referrer = preferences.getString("referrer", null)
        referrer?.let { aData["gclid"] = it }
    }

    /**
     * Falls back to "630" both when campaign is missing and when it lacks "_agent_".
     */
    fun applyFacebookParams(data: MutableMap<String, String>) {
        val agent = data["campaign"]?.let {
            substringAfter("_agent_", it)
        } ?: "630"
        data["agent"] = agent

        // A non-empty ad_id always goes to fb_ad_id; the utm fields below are set only when
        // isKnownAgent matches exactly.
        data["ad_id"]
            ?.takeIf {
                it.isNotEmpty()
            }?.let {
                data["fb_ad_id"] = it
            }

        if (isKnownAgent(agent)) {
            data["ad_id"]
                ?.takeIf { it.isNotEmpty() }
                ?.let { data["utm_term"] = it }

            data["adset"]
                ?.takeIf { it.isNotEmpty() }
                ?.let { data["utm_content"] = it }

            data["utm_source"] = "facebook"
            data["utm_medium"] = "appinstall"
            data["utm_campaign"] = "prod1811_mobileapp"
        }

        // E.g. adgroup "summer_MFD_50" yields welcome_min_deposit "50"; without a trailing MFD_
        // number the key stays unset.
        data["adgroup"]?.let { adgroup ->
            mfdRegex.find(adgroup)?.value?.let {
                data["welcome_min_deposit"] = it
            }
        }

        // Built after every addition, so the path includes the derived agent, utm and deposit
        // keys.
        val path = data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")
        data["agent_full_path"] = "/?$path"
    }

    /**
     * The agent and every utm field are fixed here, overwriting any received values.
     */
    fun applyTwitterParams(data: MutableMap<String, String>) {
        data["agent"] = "630"
        data["utm_source"] = "twitter"
        data["utm_medium"] = "cpi"
        data["utm_campaign"] = "dir1812_global_mobileapp"
        val path = data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")
        data["agent_full_path"] = "/?$path"
    }

    /**
     * This marker has no leading underscore and the fallback is "631"; the deposit below is read
     * from campaign, not adgroup.
     */
    fun applyGoogleParams(data: MutableMap<String, String>) {
        val agent = data["campaign"]?.let {
            substringAfter("agent_", it)
        } ?: "631"
        data["agent"] = agent
        if (isKnownAgent(agent)) {
            data["utm_source"] = "google"

            data["campaign"]
                ?.takeIf { it.isNotEmpty() }
                ?.let { data["utm_content"] = it }

            data["utm_medium"] = "UAC"
            data["utm_campaign"] = "prod1811_mobileapp"
        }
        data["campaign"]?.let { campaign ->
            mfdRegex.find(campaign)?.value?.let {
                data["welcome_min_deposit"] = it
            }
        }

        val path = data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")
        data["agent_full_path"] = "/?$path"
    }

    /**
     * Agent falls back to "633"; utm fields are set without an isKnownAgent check.
     */
    fun  applyYahooParams(data: MutableMap<String, String>) {
        val agent = data["campaign"]?.let {
            substringAfter("_agent_", it)
        } ?: "633"
        data["agent"] = agent
        data["af_siteid"]
            ?.takeIf { it.isNotEmpty() }
            ?.let { data["utm_term"] = it }

        data["af_ad_id"]
            ?.takeIf { it.isNotEmpty() }
            ?.let { data["utm_content"] = it }

        data["utm_source"] = "yahoo"
        data["utm_medium"] = "native"
        data["utm_campaign"] = "prod1811_mobileapp"

        val path = data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")
        data["agent_full_path"] = "/?$path"
    }

    fun trackInstallParams(data: Map<String, String>) {
        val path = data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")
        logger.debug(path)
        AnalyticsTracker2.sendUserProperties(InstallSourceEvent(path))
    }

    /**
     * Each property is sent only if its key exists; organic is always sent and stored, and
     * setAgent gets null when no agent exists.
     */
    fun trackInitialParams(data: MutableMap<String, String>) {
        data["utm_source"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("initial_utm_source", it))
        }
        data["utm_medium"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("initial_utm_medium", it))
        }
        data["utm_term"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("initial_utm_term", it))
        }
        data["utm_content"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("initial_utm_content", it))
        }
        data["utm_campaign"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("initial_utm_campaign", it))
        }
        data["agent"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("init_agent", it))
        }
        data["fb_ad_id"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("fb_ad_id", it))
        }
        // A missing af_status counts as non-organic.
        val isOrganic = data["af_status"]?.equals("Organic", true) == true
        appConfig.setOrganic(isOrganic)
        appConfig.setAgent(data["agent"])
        AnalyticsTracker2.sendUserProperties(AnalyticsProperty("organic", isOrganic.toString()))
        data["af_keywords"]?.let {
            AnalyticsTracker2.sendUserProperties(AnalyticsProperty("keywords", it))
        }
        // Text that fails toIntOrNull, such as digits beyond Int range, is skipped.
        data["welcome_min_deposit"]?.toIntOrNull()?.let {
            appConfig.setWelcomeMinDeposit(it)
            AnalyticsTracker2.trackEvent(MFDActivated(it))
        }
    }

    /**
     * Builds a "key=value; key=value" cookie from the device's AppsFlyer id, the package name and
     * selected keys; values are not encoded.
     */
    fun sendPartnershipData(data: MutableMap<String, String>) {
        val combined = hashMapOf<String, String>()

        val appsflyerId: String = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        combined["appsflyer_id"] = appsflyerId
        combined["appsflyer_app_id"] = context.packageName

        data["af_keywords"]?.let {
            combined["keywords"] = it
        }
        data["utm_source"]?.let {
            combined["utm_source"] = it
        }
        data["utm_medium"]?.let {
            combined["utm_medium"] = it
        }
        data["utm_term"]?.let {
            combined["utm_term"] = it
        }
        data["utm_content"]?.let {
            combined["utm_content"] = it
        }
        data["utm_campaign"]?.let {
            combined["utm_campaign"] = it
        }
        // These extra keys come only with an agent; missing ones fall back to current epoch
        // milliseconds, "/a/<agent>" and a random UUID.
        data["agent"]?.let {
            combined["agent"] = it
            combined["agent_timestamp"] = data["agent_timestamp"] ?: Calendar.getInstance().timeInMillis.toString()
            combined["agent_full_path"] = data["agent_full_path"] ?: "/a/$it"
            combined["track_uid"] = data["track_uid"] ?: UUID.randomUUID().toString()
        }

        if (combined.isNotEmpty()) {
            logger.debug("Set partnership data $combined")
            appConfig.setPartnerCookie(
                combined.map { "${it.key}=${it.value}" }.joinToString("; "))
        }
    }

    fun setAppsFlyerId(data: Map<String, String>) {
        appConfig.setAuxAppsflyerId(data["signals-appsflyer-id"])
    }

    override fun onInstallConversionFailure(aData: String?) {
        logger.debug("onInstallConversionFailure: $aData")
    }

    /**
     * The intent has only this URI, with no action or component, so DeepLinkRouter decides how it
     * is handled.
     */
    fun buildDeepLinkIntent(data: Map<String, String>): Intent {
        val deeplink = "miralio://pa/?${data.map { "${it.key.encodeParam()}=${it.value.encodeParam()}" }.joinToString("&")}"

        return Intent().apply {
            this.data = Uri.parse(deeplink)
        }
    }
}
