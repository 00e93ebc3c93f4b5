/*
 * Drives an account security screen: it loads account type details and the account, and runs
 * two-step leverage and password changes. In each change, a request first returns a Verification,
 * and then a code is confirmed against that Verification's uid. Requests store the pending value
 * and the Verification in fields that the confirm and resend methods later read, so a request must
 * succeed before confirming or resending can work. Coroutine work runs on the IO dispatcher with a
 * handler that logs errors and posts them to uiState, while the Rx chains also feed a resend
 * countdown that observers can subscribe to.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.miralio.android.pa.analytics.ChangeLeverageConfirmFailedEvent
import com.miralio.android.pa.analytics.ChangeLeverageVerifyClickedEvent
import com.miralio.android.pa.analytics.ChangeLeverageVerifyResendEvent
import com.miralio.android.pa.analytics.ChangePasswordConfirmFailedEvent
import com.miralio.android.pa.analytics.ChangePasswordVerifyClickedEvent
import com.miralio.android.pa.analytics.ChangePasswordVerifyResendEvent
import com.miralio.android.pa.analytics.LeverageChangedEvent
import com.miralio.android.pa.analytics.NewLeverageSelectedEvent
import com.miralio.android.pa.analytics.PasswordChangedEvent
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.Verification
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers

class AccountSecurityViewModel @Inject constructor(
    private var account: AccountModel,
    private val getAccount: GetAccountUseCase,
    refreshAccount: RefreshAccountUseCase,
    private val getAccountTypeDetails: AccountTypeDetailsUseCase,
    private val profile: Profile,
    private val requestLeverageChange: VerificationUseCase,
    private val confirmLeverageChange: ConfirmAccountUseCase,
    private val requestPasswordChange: RequestVerification,
    private val confPasswordChange: ConfirmAccountUseCase2,
    private val editAccountName: EditAccountUseCase
) : BaseViewModel() {

    private var verification: Verification? = null
    private var pendingLeverage: Long? = null
    private var pendingPassword: String? = null
    /**
     * Counts confirm calls since the last changeLeverage or changePassword; resends do not reset
     * it, so the success events report how many codes were tried in total.
     */
    private var attemptCount = 0

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        logger.error(e)
        uiState.postValue(UiState.Error(e))
    }

    /**
     * Every launch in this class passes this context, so the blocking Rx calls run on IO threads
     * and uncaught failures reach exceptionHandler instead of crashing the app.
     */
    private val coroutineContext: CoroutineContext = exceptionHandler + Dispatchers.IO

    val accountLiveData = MutableLiveData(account)
    val accountTypeDetailsLiveData = MutableLiveData<AccountTypeDetails>()
    val stateLiveData = MutableLiveData<UiState>(UiState.Idle)

    /**
     * Starts at 60 so an observer sees a value before any countdown runs; startResendCountdown
     * pushes each later value.
     */
    private var resendTimer: BehaviorSubject<Int> = BehaviorSubject.createDefault(60)

    init {
        loadAccountTypeDetails()
    }

    fun loadAccountTypeDetails() {
        // Only accounts whose group is "trading" or "social" load type details; for any other
        // group nothing is posted at all.
        if (account.group !in listOf("trading", "social")) return
        viewModelScope.launch(coroutineContext) {
            try {
                uiState.postValue(UiState.Done)
                val details = getAccountTypeDetails
                    .execute(AccountTypeDetailsUseCase.Params(account.slug))
                    .blockingFirst()
                uiState.postValue(UiState.Idle)
                accountTypeDetailsLiveData.postValue(details)
            } catch (ex: Exception) {
                // The failure goes to onOuterError along with a lambda that reruns this same load.
                onOuterError(ex) {
                    loadAccountTypeDetails()
                }
            }
        }
    }

    fun changeLeverage(leverage: Long, onRequestConfirmation: () -> Unit) {
        attemptCount = 0
        // Picking the current leverage does nothing more: no analytics event, no request, and
        // pendingLeverage keeps its old value.
        if (leverage == account.leverage) return
        AnalyticsTracker2.trackEvent(NewLeverageSelectedEvent(account.leverage, leverage))
        pendingLeverage = leverage
        viewModelScope.launch(coroutineContext) {
            uiState.postValue(UiState.Done)
            // blockingAwait is acceptable here because the coroutine runs on Dispatchers.IO; a
            // failed request throws into exceptionHandler, so onRequestConfirmation is then never
            // called.
            requestLeverageChange(leverage).blockingAwait()
            uiState.postValue(UiState.Idle)
            // The callback is moved to the main thread so it can touch the UI, for example to open
            // the code prompt.
            withContext(Dispatchers.Main) { onRequestConfirmation() }
        }
    }

    fun requestLeverageChange(leverage: Long): Completable =
        requestLeverageChange.execute(VerificationUseCase.Params(account.number, leverage))
            .singleOrError().doOnSuccess {
                // singleOrError above fails when the use case emits no item or more than one; the
                // single Verification replaces any earlier one, and its uid is what the confirm
                // methods send.
                verification = it
                startResendCountdown(60)
            }.ignoreElement()

    fun changePassword(pass: String): Completable {
        attemptCount = 0
        // Kept so that resendPasswordVerification can repeat the request with the same password.
        pendingPassword = pass
        return requestPasswordChange(pass)
    }

    fun requestPasswordChange(password: String): Completable =
        requestPasswordChange.execute(RequestVerification.Params(account.number, password))
            .singleOrError().doOnSuccess {
                verification = it
                startResendCountdown(60)
            }.ignoreElement()

    fun confirmLeverageChange(code: String): Completable {
        // Incremented before the state check, so even a call that fails for a missing verification
        // is counted; for example, two wrong codes followed by a right one report 3.
        attemptCount++
        profile.securityType?.let {
            AnalyticsTracker2.trackEvent(ChangeLeverageVerifyClickedEvent(it))
        }
        val verification = verification
        val leverage = pendingLeverage
        // Both values exist only after changeLeverage and a successful request; without them there
        // is nothing to confirm, so an IllegalStateException is returned as an error rather than
        // thrown.
        if (verification == null || leverage == null) return Completable.error(
            IllegalStateException()
        )
        return confirmLeverageChange.execute(
            ConfirmAccountUseCase.Params(account.number, verification.uid, code)
        )
            .doOnError { error ->
                profile.securityType?.let {
                    AnalyticsTracker2.trackEvent(
                        ChangeLeverageConfirmFailedEvent(
                            error.message ?: "",
                            it
                        )
                    )
                }
            }
            .ignoreElements().doOnComplete {
                // Reloading afterward refreshes accountLiveData with the new leverage.
                AnalyticsTracker2.trackEvent(LeverageChangedEvent(leverage, attemptCount))
                loadAccount()
            }
    }

    fun confirmPasswordChange(code: String): Completable {
        attemptCount++
        profile.securityType?.let {
            AnalyticsTracker2.trackEvent(ChangePasswordVerifyClickedEvent(it))
        }
        // Only the Verification is needed here, because the password was already sent with the
        // request.
        val verification = verification ?: return Completable.error(IllegalStateException())
        return confPasswordChange.execute(ConfirmAccountUseCase2.Params(account.number, verification.uid, code))
            .doOnComplete { AnalyticsTracker2.trackEvent(PasswordChangedEvent(attemptCount)); loadAccount() }
            .doOnError { error ->
                profile.securityType?.let {
                    AnalyticsTracker2.trackEvent(
                        ChangePasswordConfirmFailedEvent(
                            error.message ?: "",
                            it
                        )
                    )
                }
            }
            .ignoreElements()
    }

    fun resendLeverageVerification(): Completable {
        profile.securityType?.let {
            AnalyticsTracker2.trackEvent(ChangeLeverageVerifyResendEvent(it))
        }
        // Repeats the request with the stored leverage, which also replaces the Verification and
        // restarts the countdown; attemptCount is left unchanged.
        return pendingLeverage?.let { requestLeverageChange(it) } ?: Completable.error(
            IllegalStateException()
        )
    }

    fun resendPasswordVerification(): Completable {
        profile.securityType?.let {
            AnalyticsTracker2.trackEvent(ChangePasswordVerifyResendEvent(it))
        }
        return pendingPassword?.let { requestPasswordChange(it) } ?: Completable.error(
            IllegalStateException()
        )
    }

    fun observeResendTimer(): Observable<Int> = resendTimer.hide()

    /**
     * Interval emits 0, 1, 2 and so on, one per second, so with time 60 the timer receives 60
     * after one second, then 59, down to 0; takeUntil lets the 0 through and then completes.
     */
    fun startResendCountdown(time: Int) {
        Observable.interval(1L, TimeUnit.SECONDS)
            .map { it.toInt() }
            .map { time - it }
            .takeUntil { it == 0 }
            .applySchedulers()
            .subscribe({ resendTimer.onNext(it) }, ::reportError)
            .attachToLifecycle(this, "RESEND_TIMER")
    }

    fun changeAccountName(name: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                stateLiveData.postValue(UiState.Done)
                editAccountName.execute(EditAccountUseCase.Params(account.number, name)).ignoreElements().blockingAwait()
                account = account.copy()
                stateLiveData.postValue(UiState.Idle)
                loadAccount()
            } catch (ex: Exception) {
                // Errors are caught here and posted to stateLiveData, so exceptionHandler and
                // uiState never see them.
                stateLiveData.postValue(UiState.Error(ex))
            }
        }
    }

    fun loadAccount() {
        viewModelScope.launch(coroutineContext) {
            // Replaces the whole account field, so later requests use whatever number the fetched
            // account carries.
            account = getAccount.execute(GetAccountUseCase.Params(account.number)).blockingFirst()
            accountLiveData.postValue(account)
        }
    }
}
