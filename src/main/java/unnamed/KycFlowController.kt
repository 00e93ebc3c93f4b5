/*
 * Turns user actions such as login, welcome, trade, deposit, withdraw and transfer into an ordered
 * queue of navigation targets, then steps the caller's activity through that queue and publishes
 * progress on an observable. prepareFlow must complete before handleEvent can add steps from the
 * configured KYC events; until then only the fixed steps from buildEvents are queued. handleEvent
 * first maps the event to a more specific one using the current profile and uses it to find the
 * matching KYCEvent. It adjusts that event's steps for experiments, expands them with
 * buildStepEvents, appends buildEvents for the original event, and hands the result to startFlow.
 * Screens then call showNextStep or skipToNextStep to advance. Observers see NoFlow, then
 * FlowStarted, then one StepStarted per shown step, and finally FlowCancelled followed by NoFlow.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.miralio.android.pa.domain.interactor.model.reminder.Reminder
import com.miralio.android.pa.domain.model.KYCEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import unnamed.NavigationTarget.AccountDetailTarget
import unnamed.NavigationTarget.AccountOriginEditTarget
import unnamed.NavigationTarget.AccountOriginTarget
import unnamed.NavigationTarget.AccountTarget
import unnamed.NavigationTarget.CredentialTarget
import unnamed.NavigationTarget.FlagTarget
import unnamed.NavigationTarget.HomeTarget
import unnamed.NavigationTarget.KycWebTarget
import unnamed.NavigationTarget.LoginRequiredTarget
import unnamed.NavigationTarget.ReminderTarget
import unnamed.NavigationTarget.SimpleTarget
import unnamed.NavigationTarget.StartCallbackTarget
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The step queue, the current event and the progress subject are shared by every public method, so
 * the order of calls decides which flow a showNextStep advances.
 */
@ProfileScope
class KycFlowController @Inject constructor(
    private val configRepository: ConfigRepository,
    private val config: AppSettings2,
    private val navigator: Navigator,
    private val userCredentialStorage: CredentialsRepository,
    private val loginManager: OAuthManager,
    private val profileManager: ProfileManager,
    private val experimentManager: ExperimentManager,
    private val stateStorage: KycFlowTracker,
    private val appConfig: AppSettings,
    private val context: Context
) {
    /**
     * The name is matched against KYCEvent ids in handleEvent. The bundle's "account" and "origin"
     * entries are read back by the "withdraw", "trade" and "deposit" steps in buildStepEvents.
     */
    sealed class FlowEvent(val name: String, val bundle: Bundle = Bundle()) {
        object LoginEvent : FlowEvent("login_event")
        object LoginNoPhoneEvent : FlowEvent("login_no_phone")
        object LoginNoDepositsEvent : FlowEvent("login_no_deposits")
        object LoginHasDepositsEvent : FlowEvent("login_has_deposits")
        data class WelcomeGetStartedClicked(val account: AccountModel) :
            FlowEvent(
                "welcome_get_started_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )

        object WelcomeNotNowEvent : FlowEvent("welcome_not_now_clicked")
        /**
         * Its bundle is empty, so steps that read "account" from the bundle add nothing for this
         * event. The payment method is used only in resolveBlockedEvent.
         */
        data class FirstDepositClicked(val method: PaymentMethodModel) :
            FlowEvent("first_deposit_clicked", Bundle())

        object FirstDepositCryptoEvent : FlowEvent("first_deposit_clicked_crypto")
        data class TradeClicked(val account: AccountModel, val origin: ScreenName) :
            FlowEvent(
                "trade_clicked", Bundle().apply {
                    putSerializable("account", account)
                    putSerializable("origin", origin)
                }
            )

        /**
         * Created only by resolveBlockedEvent. It keeps the same bundle keys as TradeClicked, so a
         * configured "trade" or "deposit" step can still rebuild its target.
         */
        data class TradeNoFundClicked(val account: AccountModel, val origin: ScreenName) :
            FlowEvent(
                "trade_no_fund_clicked", Bundle().apply {
                    putSerializable("account", account)
                    putSerializable("origin", origin)
                }
            )

        data class TradeGraceExceedClicked(val account: AccountModel, val origin: ScreenName) :
            FlowEvent(
                "trade_grace_exceed_clicked", Bundle().apply {
                    putSerializable("account", account)
                    putSerializable("origin", origin)
                }
            )

        data class DepositClicked(val account: AccountModel, val origin: ScreenName) :
            FlowEvent(
                "deposit_clicked", Bundle().apply {
                    putSerializable("account", account)
                    putSerializable("origin", origin)
                }
            )

        data class TransferClicked(val account: AccountModel) :
            FlowEvent(
                "transfer_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )

        data class WithdrawClicked(val account: AccountModel) :
            FlowEvent(
                "withdraw_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )

        /**
         * The grace-exceed variants carry only the account, so "trade" and "deposit" steps built
         * from them fall back to ScreenName.UNDEFINED as origin.
         */
        data class DepositGraceExceedClicked(val account: AccountModel) :
            FlowEvent(
                "deposit_grace_exceed_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )

        data class WithdrawGraceExceedClicked(val account: AccountModel) :
            FlowEvent(
                "withdraw_grace_exceed_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )

        data class TransferGraceExceedClicked(val account: AccountModel) :
            FlowEvent(
                "transfer_grace_exceed_clicked", Bundle().apply {
                    putSerializable("account", account)
                }
            )
    }

    /**
     * FlowStarted and StepStarted take their arguments without val, so observers can tell only
     * which state it is. FlowCancelled exposes the event, and cancelled is true only when emitted
     * by skipToNextStep.
     */
    sealed class FlowProgress {
        object NoFlow : FlowProgress()
        class FlowStarted(event: FlowEvent) : FlowProgress()
        class StepStarted(event: FlowEvent, step: NavigationTarget) : FlowProgress()
        class FlowCancelled(val event: FlowEvent, val cancelled: Boolean = false) :
            FlowProgress()
    }

    /**
     * Set only by prepareFlow's completion; it guards every read of the lateinit flow list in
     * handleEvent.
     */
    private var flowReady = false
    private lateinit var flow: List<KYCEvent>
    private val log = LoggerFactory.create(this)
    /**
     * Steps are polled from the head, so a step shown or discarded is gone for good.
     */
    private val pendingSteps = LinkedList<NavigationTarget>()
    /**
     * Starts at NoFlow and replays the latest state to each new subscriber. startFlow compares
     * against NoFlow to detect a running flow.
     */
    private val flowObserver = BehaviorSubject.createDefault<FlowProgress>(FlowProgress.NoFlow)
    /**
     * Set by startFlow and never cleared. Once any flow has started, the closing FlowCancelled
     * always has an event to report.
     */
    private var currentEvent: FlowEvent? = null
    private var profileDisposable: Disposable? = null

    /**
     * hide() keeps callers from pushing states into the subject.
     */
    fun observeFlow(): Observable<FlowProgress> = flowObserver.hide()

    /**
     * Returns a copy with per-step skippable flags changed. For "login_no_phone", the "kyc_phone"
     * step becomes skippable. For "trade_no_fund_clicked", the "trade" step is skippable only when
     * the lock-terminal experiment resolves to variant B, and otherwise is forced to false. Any
     * other id is returned unchanged.
     */
    private fun applyExperimentSteps(event: KYCEvent): KYCEvent {
        return when (event.id) {
            "login_no_phone" -> {
                val steps = event.steps.map {
                    if (it.id == "kyc_phone") it.copy(skippable = true)
                    else it
                }
                event.copy(steps = steps)
            }
            "trade_no_fund_clicked" -> {
                val variant = experimentManager.resolveGroup(ExperimentManager.LockTerminalExperiment)
                val steps = event.steps.map {
                    if (it.id == "trade") it.copy(skippable = variant == ExperimentManager.Variant.B) else it
                }
                event.copy(steps = steps)
            }
            else -> event
        }
    }

    private fun startFlow(activity: Activity, event: FlowEvent, list: List<NavigationTarget>) {
        // A running flow is closed first with FlowCancelled(cancelled = false) and NoFlow, so
        // observers never see two flows overlap.
        if (flowObserver.value != FlowProgress.NoFlow) {
            currentEvent?.let {
                flowObserver.onNext(FlowProgress.FlowCancelled(it))
            }
            flowObserver.onNext(FlowProgress.NoFlow)
        }
        // The queue and currentEvent are replaced before FlowStarted and showNextStep, because
        // showStep reads currentEvent with !!. An empty list ends the flow at once with
        // FlowCancelled and NoFlow.
        pendingSteps.clear()
        pendingSteps.addAll(list)
        currentEvent = event
        flowObserver.onNext(FlowProgress.FlowStarted(event))
        showNextStep(activity)
    }

    /**
     * Configured steps go first, then the fixed steps of the original event. Example: TradeClicked
     * with balance 0.0 from a screen other than DEPOSIT_STATUS resolves to TradeNoFundClicked. If
     * a KYCEvent with that id exists and the tracker allows it, its steps are queued. These are
     * followed by the optional tutorial callback and AccountOriginEditTarget from
     * buildEvents(TradeClicked).
     */
    fun handleEvent(activity: Activity, event: FlowEvent) {
        val pending = mutableListOf<NavigationTarget>()

        // Prepare KYC flow for current event
        if (flowReady) {
            // The resolved event is used only to pick the KYCEvent. Step building still uses the
            // original event's bundle.
            val resolved = resolveBlockedEvent(event)
            val kycEvent = flow.find { it.id == resolved.name }
                ?.let { applyExperimentSteps(it) }
            // The event is marked as shown before its steps are built, even if every step turns
            // out to add no target.
            if (kycEvent != null && stateStorage.shouldShow(kycEvent)) {
                stateStorage.markShown(kycEvent)
                pending += buildStepEvents(kycEvent, event.bundle)
            }
        }
        pending += buildEvents(event)
        startFlow(activity, event, pending)
    }

    @SuppressLint("CheckResult")
    fun prepareFlow(): Completable {
        return Completable
            .fromAction {
                flow = configRepository.getKycEvents()
            }
            .doOnComplete { flowReady = true }
            .doOnError { log.error(it) }
    }

    @SuppressLint("CheckResult")
    fun reloadProfile() {
        // Runs on the io scheduler with errors only logged. The stored disposable lets the next
        // call cancel this one.
        profileDisposable = loadProfile()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { log.error(it) })
    }

    private fun loadProfile(): Completable {
        // The previous disposable is captured when the chain is built and disposed on subscribe,
        // so a reload still in flight is cancelled when a new one starts. The 5-second timeout
        // turns a slow load into an error.
        val previous = profileDisposable
        return profileManager.loadProfile(true)
            .timeout(5, TimeUnit.SECONDS)
            .doOnSubscribe { previous?.dispose() }
    }

    /**
     * Picks a more specific event from profile state, and the first matching branch wins. Example:
     * a login with an unverified phone and no deposit gives LoginNoPhoneEvent, not
     * LoginNoDepositsEvent. For trades a grace block wins over a zero balance.
     */
    private fun resolveBlockedEvent(event: FlowEvent): FlowEvent {
        val profile = profileManager.profile
        return when (event) {
            is FlowEvent.LoginEvent -> when {
                !profile.phoneVerified() -> FlowEvent.LoginNoPhoneEvent
                !profile.hasDeposit -> FlowEvent.LoginNoDepositsEvent
                profile.hasDeposit && !profile.isFilledFull() && !profile.isGracePeriodPassed() -> {
                    FlowEvent.LoginHasDepositsEvent
                }
                else -> event
            }
            is FlowEvent.TradeClicked -> when {
                profile.isBlockedByGrace() -> {
                    FlowEvent.TradeGraceExceedClicked(event.account, event.origin)
                }
                // Zero balance is tested with exact equality to 0.0. Trades started from
                // DEPOSIT_STATUS never become the no-fund variant.
                event.origin != ScreenName.DEPOSIT_STATUS && event.account.displayedBalance == 0.0 -> {
                    FlowEvent.TradeNoFundClicked(event.account, event.origin)
                }
                else -> event
            }
            is FlowEvent.DepositClicked -> when {
                profile.isBlockedByGrace() -> {
                    FlowEvent.DepositGraceExceedClicked(event.account)
                }
                else -> event
            }
            is FlowEvent.WithdrawClicked -> when {
                profile.isBlockedByGrace() -> {
                    FlowEvent.WithdrawGraceExceedClicked(event.account)
                }
                else -> event
            }
            is FlowEvent.TransferClicked -> when {
                profile.isBlockedByGrace() -> {
                    FlowEvent.TransferGraceExceedClicked(event.account)
                }
                else -> event
            }
            is FlowEvent.FirstDepositClicked -> when {
                // The payment method name must not be null, or !! throws. Any casing of "btc",
                // such as "BTC", maps to FirstDepositCryptoEvent.
                event.method.name!!.toLowerCase() == "btc" -> {
                    FlowEvent.FirstDepositCryptoEvent
                }
                else -> event
            }
            else -> event
        }
    }

    /**
     * Builds the steps that are queued for every event regardless of configuration. Login events,
     * grace-exceed variants and FirstDeposit events fall to the else branch and add nothing.
     */
    private fun buildEvents(resolved: FlowEvent): List<NavigationTarget> {
        return when (resolved) {
            is FlowEvent.WelcomeGetStartedClicked -> {
                mutableListOf<NavigationTarget>().apply {
                    val profile = profileManager.profile
                    // A null country is passed as an empty string. The web KYC step is placed
                    // ahead of the account screen only when the platform is available there and
                    // basic data is incomplete. The three flags mark missing email, phone and
                    // personal info.
                    if (appConfig.isPaymentPlatformAvailable(profile.country.orEmpty())
                            && !profile.isFilledBasic()) {
                        this += KycWebTarget(
                                !profile.emailVerified(),
                                !profile.phoneVerified(),
                                !profile.hasPersonalInfo(),
                                skippable = false,
                                origin = ScreenName.REGISTRATION)
                    }
                    this += AccountOriginTarget(resolved.account, ScreenName.REGISTRATION, skippable = false)
                }
            }
            FlowEvent.WelcomeNotNowEvent -> listOf(HomeTarget())
            is FlowEvent.TradeClicked -> {
                mutableListOf<NavigationTarget>().apply {
                    // The tutorial callback step comes first, and its lambda clears isAskTutorial
                    // so later trades omit it.
                    if (config.isAskTutorial) {
                        this += StartCallbackTarget({ config.setAskTutorial(false) }, false)
                    }
                    this += AccountOriginEditTarget(resolved.account, resolved.origin)
                }
            }
            is FlowEvent.DepositClicked -> {
                mutableListOf<NavigationTarget>().apply {
                    // Demo accounts skip the KYC check and go straight to the account screen.
                    if (resolved.account.isRealAccount) {
                        val profile = profileManager.profile
                        if (appConfig.isPaymentPlatformAvailable(profile.country.orEmpty())
                                && !profile.isFilledBasic()) {
                            this += KycWebTarget(
                                    !profile.emailVerified(),
                                    !profile.phoneVerified(),
                                    !profile.hasPersonalInfo(),
                                    skippable = false,
                                    origin = ScreenName.PAYMENT_METHOD_SELECT)
                        }
                    }
                    this += AccountOriginTarget(resolved.account, resolved.origin)
                }
            }
            is FlowEvent.WithdrawClicked -> {
                mutableListOf<NavigationTarget>().apply {
                    if (resolved.account.isRealAccount) {
                        val profile = profileManager.profile
                        if (appConfig.isPaymentPlatformAvailable(profile.country.orEmpty())
                                && !profile.isFilledBasic()) {
                            this += KycWebTarget(
                                    !profile.emailVerified(),
                                    !profile.phoneVerified(),
                                    !profile.hasPersonalInfo(),
                                    skippable = false,
                                    origin = ScreenName.PAYMENT_METHOD_SELECT)
                        }
                    }
                    this += AccountTarget(resolved.account)
                }
            }
            is FlowEvent.TransferClicked -> listOf(AccountDetailTarget(resolved.account))
            else -> listOf()
        }
    }

    /**
     * Maps each configured step id, in configured order, to zero, one or two targets. Unknown ids
     * are ignored. Every condition reads the profile now, at queue time, not when the step is
     * later shown.
     */
    private fun buildStepEvents(event: KYCEvent, eventBundle: Bundle): List<NavigationTarget> {
        val navigation: MutableList<NavigationTarget> = mutableListOf()
        val profile = profileManager.profile
        event.steps.forEach { step ->
            when (step.id) {
                "start_demo_trading" -> navigation.add(HomeTarget())
                "reminder_documents" -> when {
                    // At most one document reminder is added, identity before address. None is
                    // added when both documents exist.
                    !profile.hasIdentityDocument() -> {
                        navigation += ReminderTarget(Reminder.Identity)
                    }
                    !profile.hasAddressDocument() -> {
                        navigation += ReminderTarget(Reminder.Address)
                    }
                }
                "short_onboarding" -> {
                    if (config.isDonboaringEnabled) {
                        navigation += FlagTarget(true, skippable = step.skippable)
                    }
                }
                "withdraw" -> {
                    // Events without an "account" entry, such as login events, add nothing for
                    // this step.
                    val account = eventBundle["account"] as? AccountModel
                    if (account != null) {
                        navigation += AccountTarget(account, skippable = step.skippable)
                    }
                }
                "reminder_hurry_up" -> {
                    // null adds nothing. A positive count such as 3 gives HurryUpGrace(3), and
                    // zero or negative gives HurryUp.
                    val daysToBlock = profile.getDaysToBlock()
                    when {
                        daysToBlock == null -> {}
                        daysToBlock > 0 -> {
                            navigation += ReminderTarget(Reminder.HurryUpGrace(daysToBlock))
                        }
                        else -> {
                            navigation += ReminderTarget(Reminder.HurryUp)
                        }
                    }
                }
                "trade" -> {
                    val account = eventBundle["account"] as? AccountModel
                    // Origin falls back to UNDEFINED when the bundle has none, as with
                    // grace-exceed events.
                    val origin = eventBundle["origin"] as? ScreenName ?: ScreenName.UNDEFINED
                    if (account != null) {
                        if (config.isAskTutorial) {
                            navigation += StartCallbackTarget({ config.setAskTutorial(false) }, false)
                        }
                        navigation += AccountOriginEditTarget(account, origin, skippable = step.skippable)
                    }
                }
                "reminder_fund_your_account" -> navigation += ReminderTarget(Reminder.FundYourAccount)
                "set_fingerprint" -> {
                    // The fingerprint setup step is queued only on devices where FingerprintUtils
                    // reports support.
                    if (FingerprintUtils.isFingerprintSupported(context)) {
                        navigation += LoginRequiredTarget(loginManager, skippable = step.skippable)
                    }
                }
                "kyc_full" -> {
                    // Added only while full KYC is incomplete and the grace period has not passed.
                    // The six flags mark each missing item, and the origin comes from the KYC
                    // event id.
                    if (!profile.isFilledFull() && !profile.isGracePeriodPassed()) {
                        navigation += KycWebTarget(
                                !profile.emailVerified(),
                                !profile.phoneVerified(),
                                !profile.hasPersonalInfo(),
                                !profile.hasEconomicInfo(),
                                !profile.hasIdentityDocument(),
                                !profile.hasAddressDocument(),
                                skippable = step.skippable,
                                origin = event.screenOf())
                    }
                }
                "reminder_tell_about_you" -> {
                    if (!profile.isFilledBasic()) {
                        navigation += ReminderTarget(Reminder.TellAboutYourself)
                    }
                }
                "kyc_phone" -> {
                    if (!profile.phoneVerified()) {
                        navigation += KycWebTarget(
                                phone = true,
                                skippable = step.skippable,
                                origin = event.screenOf())
                    }
                }
                "kyc_short" -> {
                    if (!profile.isFilledBasic() && !profile.isGracePeriodPassed()) {
                        navigation += KycWebTarget(
                                !profile.emailVerified(),
                                !profile.phoneVerified(),
                                !profile.hasPersonalInfo(),
                                skippable = step.skippable,
                                origin = event.screenOf())
                    }
                }
                "set_passcode" -> {
                    // The passcode step is queued only while loginManager reports no login.
                    if (!loginManager.isLoggedIn()) {
                        navigation += SimpleTarget(skippable = step.skippable)
                    }
                }
                "welcome" -> {
                    // Nothing is added without a stored credential. When both flags are on,
                    // isWelcomeFlow wins over the short-onboarding flag.
                    val credential = userCredentialStorage.getUserCredential()
                    when {
                        credential == null -> {}
                        config.isWelcomeFlow -> {
                            navigation += CredentialTarget(credential, skippable = step.skippable)
                        }
                        config.isDonboaringEnabled -> {
                            navigation += FlagTarget(true, skippable = step.skippable)
                        }
                    }
                }
                "reminder_continue_reg" -> {
                    // Only users without a deposit get the continue-registration reminder.
                    if (!profile.hasDeposit) {
                        navigation += ReminderTarget(Reminder.ContinueRegistration)
                    }
                }
                "deposit" -> {
                    // Same bundle reads as "trade", without the tutorial callback.
                    val account = eventBundle["account"] as? AccountModel
                    val origin = eventBundle["origin"] as? ScreenName ?: ScreenName.UNDEFINED
                    if (account != null) {
                        navigation += AccountOriginTarget(account, origin, skippable = step.skippable)
                    }
                }
            }
        }
        return navigation
    }

    /** Shows the next step in queue. If there are no others terminates flow.
     * @param activity activity to show next step on
     */
    fun showNextStep(activity: Activity) {
        // Disabled targets are polled off and dropped, not kept for later. When the queue runs
        // out, the flow ends with FlowCancelled(cancelled = false), which is also the normal
        // completion signal.
        var step = pendingSteps.poll()
        while (step != null && !step.isEnabled) {
            step = pendingSteps.poll()
        }

        if (step != null) {
            showStep(activity, step)
        } else {
            currentEvent?.let {
                flowObserver.onNext(FlowProgress.FlowCancelled(it))
            }
            flowObserver.onNext(FlowProgress.NoFlow)
        }
    }

    /** Skips flagged steps and shows the next one in queue. If there are no others terminates flow.
     * @param activity activity to show next step on
     */
    fun skipToNextStep(activity: Activity) {
        // Drops skippable and disabled steps alike. Example: a queue of [skippable A, disabled B,
        // C, D] shows C and leaves D. Ending here emits FlowCancelled with cancelled = true.
        var step = pendingSteps.poll()
        while (step?.skippable == true || step != null && !step.isEnabled) {
            step = pendingSteps.poll()
        }

        if (step != null) {
            showStep(activity, step)
        } else {
            currentEvent?.let {
                flowObserver.onNext(FlowProgress.FlowCancelled(it, true))
            }
            flowObserver.onNext(FlowProgress.NoFlow)
        }
    }

    /**
     * Navigation happens before StepStarted is emitted. currentEvent is non-null here because only
     * startFlow fills the queue, and it sets the event first.
     */
    private fun showStep(activity: Activity, step: NavigationTarget) {
        step.navigate(activity, navigator)
        flowObserver.onNext(FlowProgress.StepStarted(currentEvent!!, step))
    }
}

/** The screen named by the KYC event's id (ScreenName ids); UNDEFINED for any other id. */
private fun KYCEvent.screenOf(): ScreenName = ScreenName.values().firstOrNull { it.id == id } ?: ScreenName.UNDEFINED
