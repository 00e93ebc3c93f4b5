/*
 * Models navigation destinations as a sealed hierarchy. Each subclass keeps its arguments, and
 * navigate forwards them to one Navigator method, except KycWebTarget, which launches
 * KYCWebActivity itself. Every target passes skippable to the base. Targets are enabled by
 * default, and LoginRequiredTarget alone derives isEnabled from the login manager.
 */
package unnamed

import android.app.Activity
import com.miralio.android.pa.domain.interactor.model.reminder.Reminder
import com.miralio.android.pa.domain.model.UserCredential
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity

/**
 * skippable is only stored and passed through here. It may be null.
 */
sealed class NavigationTarget(val skippable: Boolean?) {

    /**
     * This is a getter, not stored state, so overrides are re-evaluated on each read.
     */
    open val isEnabled get() = true

    abstract fun navigate(activity: Activity, router: Navigator)

    /**
     * skippable defaults to true here, as in the account, reminder and KYC targets. The flag,
     * callback, simple and credential targets must be given it.
     */
    class HomeTarget(skippable: Boolean? = true) : NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openStartDemoTrading(activity)
    }

    /**
     * state is passed unchanged as openOnboarding's second argument.
     */
    class FlagTarget(private val state: Boolean, skippable: Boolean?): NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openOnboarding(activity, state)
    }

    class StartCallbackTarget(
        private val onStart: () -> Unit,
        skippable: Boolean?
    ): NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) {
            // onStart runs synchronously before the router call; if it throws, openAskTutorial is
            // not reached.
            onStart()
            router.openAskTutorial(activity)
        }
    }

    class SimpleTarget(skippable: Boolean?) : NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openSetCode(activity)
    }

    class LoginRequiredTarget(
        private val loginManager: OAuthManager,
        skippable: Boolean?
    ) : NavigationTarget(skippable) {

        /**
         * The result is read live from the manager: enabled only for a logged-in user without
         * credentials, so a logged-in user with credentials gets false.
         */
        override val isEnabled get() = loginManager.run {
            isLoggedIn() && !hasCredentials()
        }

        override fun navigate(activity: Activity, router: Navigator) =
            router.openFingerprint(activity)
    }

    /**
     * credential is public, unlike the other targets' private arguments, so callers can read it
     * back.
     */
    class CredentialTarget(
        val credential: UserCredential,
        skippable: Boolean?
    ): NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openWelcome(activity, credential)
    }

    class AccountTarget(
        private val account: AccountModel,
        skippable: Boolean? = true
    ): NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openWithdrawal(activity, account)
    }

    class AccountDetailTarget(
        private val account: AccountModel,
        skippable: Boolean? = true
    ): NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openTransfer(activity, account)
    }

    class AccountOriginEditTarget(
        private val account: AccountModel,
        private val origin: ScreenName,
        skippable: Boolean? = true
    ) : NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openTerminalForAccount(activity, account, origin)
    }

    /**
     * Takes the same arguments as AccountOriginEditTarget but routes to openDeposit instead of the
     * terminal.
     */
    class AccountOriginTarget(
        private val account: AccountModel,
        private val origin: ScreenName,
        skippable: Boolean? = true
    ) : NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openDeposit(activity, account, origin)
    }

    class ReminderTarget(
        private val reminder: Reminder,
        skippable: Boolean? = true
    ) : NavigationTarget(skippable) {

        override fun navigate(activity: Activity, router: Navigator) =
            router.openReminder(activity, reminder)
    }

    /**
     * Every step flag defaults to false and origin has no default. Since origin comes after
     * defaulted parameters, callers usually pass it by name.
     */
    class KycWebTarget(
        private val email: Boolean = false,
        private val phone: Boolean = false,
        private val personalInfo: Boolean = false,
        private val economicProfile: Boolean = false,
        private val identityDocument: Boolean = false,
        private val addressDocument: Boolean = false,
        skippable: Boolean? = true,
        private val showStepIndicator: Boolean = true,
        private val origin: ScreenName
    ) : NavigationTarget(skippable) {

        /**
         * identityDocument and addressDocument merge into one argument, so identityDocument=false
         * with addressDocument=true passes true.
         */
        override fun navigate(activity: Activity, router: Navigator) =
            KYCWebActivity.launch(
                activity,
                email,
                phone,
                personalInfo,
                economicProfile,
                identityDocument || addressDocument,
                showStepIndicator,
                origin)
    }
}
