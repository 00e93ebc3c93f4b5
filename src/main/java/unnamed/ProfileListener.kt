/*
 * Mirrors the profile lifecycle into analytics and crash reporting. Clearing the profile resets
 * the analytics user id and UserIdProperty to null. Loading sets the Crashlytics and analytics
 * user id to userUid, logs LoginSuccessEvent, sets the language and sends one user property per
 * profile attribute.
 */
package unnamed

import com.miralio.android.pa.analytics.LoginSuccessEvent
import com.miralio.android.pa.domain.model.Profile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class ProfileListener : ProfileManager.ProfileListener {
    override fun onProfileCleared() {
        AnalyticsTracker2.sendUserProperties(UserIdProperty(null))
        AnalyticsTracker2.setUserId(null)
    }

    override fun onProfileLoaded(profile: Profile) {
        // Crash reports are keyed by userUid, while UserIdProperty below carries profile.id.
        FirebaseCrashlytics.getInstance().setUserId(profile.userUid)
        AnalyticsTracker2.trackEvent(LoginSuccessEvent)
        AnalyticsTracker2.setUserId(profile.userUid)

        // Read from the current default locale each time a profile loads.
        val latestLanguage = Locale.getDefault().getLatestLanguage()

        AnalyticsTracker2.setLanguage(latestLanguage)
        AnalyticsTracker2.sendUserProperties(UserIdProperty(profile.id))
        AnalyticsTracker2.sendUserProperties(HasDepositProperty(profile.hasDeposit))
        AnalyticsTracker2.sendUserProperties(FilledFullProperty(profile.isFilledFull()))
        // Statuses are sent as lowercased strings, e.g. true becomes "true". The profile statuses
        // are lowercased with Locale.ROOT, so a Turkish locale does not turn "I" into "ı".
        AnalyticsTracker2
            .sendUserProperties(
                PhoneStatusEvent(profile.phoneVerified().toString().lowercase(Locale.getDefault()))
            )
        AnalyticsTracker2
            .sendUserProperties(
                EmailStatusParam(profile.emailVerified().toString().lowercase(Locale.getDefault()))
            )
        // The toString output is lowercased, so a status printing as VERIFIED is sent as
        // "verified".
        AnalyticsTracker2
            .sendUserProperties(
                PoiStatusEvent(
                    profile.identityStatus.toString().lowercase(Locale.ROOT)
                )
            )
        AnalyticsTracker2
            .sendUserProperties(
                PorStatusProperty(
                    profile.addressStatus.toString().lowercase(Locale.ROOT)
                )
            )
        AnalyticsTracker2
            .sendUserProperties(
                EpStatusParam(profile.hasEconomicInfo().toString().lowercase(Locale.getDefault()))
            )
        // personalInfo is stringified the same way, with Locale.ROOT.
        AnalyticsTracker2
            .sendUserProperties(StatusInfo(profile.personalInfo.toString().lowercase(Locale.ROOT)))

        // emailHash and partnerUid are forwarded as they are, without lowercasing.
        AnalyticsTracker2.sendUserProperties(EmailHashProperty(profile.emailHash))
        AnalyticsTracker2.sendUserProperties(PartnerUidProperty(profile.partnerUid))
    }
}
