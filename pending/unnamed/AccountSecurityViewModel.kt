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

class AccountSecurityViewModel @Inject constructor(
    private var account: AccountModel,
    private val getAccount: GetAccountUseCase,
    refreshAccount: RefreshAccountUseCase,
    private val getAccountTypeDetails: AccountTypeDetailsUseCase,
    private val profile: Profile,
    private val requestLeverageChange: AccountSettingsLeverageChangeRequestUseCase,
    private val confirmLeverageChange: AccountSettingsLeverageChangeConfirmUseCase,
    private val requestPasswordChange: RequestVerification,
    private val confPasswordChange: ConfPasswordChange,
    private val editAccountName: EditAccountUseCase
) : BaseViewModel() {

    private var verification: Verification? = null
    private var pendingLeverage: Long? = null
    private var pendingPassword: String? = null
    private var attemptCount = 0

    /**
     * changeLeverage and loadAccount have no try/catch, so their failures are logged and surface
     * only through this handler as UiState.Error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        logger.error(e)
        uiState.l(UiState.Error(e))
    }

    private val coroutineContext: CoroutineContext = exceptionHandler + td3.b()

    val accountLiveData = MutableLiveData(account)
    val accountTypeDetailsLiveData = MutableLiveData<AccountTypeDetails>()
    val stateLiveData = MutableLiveData<UiState>(UiState.Idle)

    private var resendTimer: mb3<Int> = mb3.r1(60)

    init {
        loadAccountTypeDetails()
    }

    fun loadAccountTypeDetails() {
        // Only the trading and social groups load type details. For other groups
        // accountTypeDetailsLiveData stays empty.
        if (account.group !in listOf("trading", "social")) return
        viewModelScope.launch(coroutineContext) {
            try {
                uiState.l(UiState.Done)
                val details = getAccountTypeDetails
                    .execute(AccountTypeDetailsUseCase.Params(account.slug))
                    .h()
                uiState.l(UiState.Idle)
                accountTypeDetailsLiveData.l(details)
            } catch (ex: Exception) {
                // The retry action reruns the whole load, including the group check.
                handleError(ex) {
                    loadAccountTypeDetails()
                }
            }
        }
    }

    /**
     * attemptCount is reset before the early return, so even selecting the current leverage clears
     * the attempt count that is later reported in LeverageChangedEvent.
     */
    fun changeLeverage(leverage: Long, onRequestConfirmation: () -> Unit) {
        attemptCount = 0
        // Selecting the current leverage sends no request and never calls onRequestConfirmation.
        if (leverage == account.leverage) return
        Analytics.AnalyticsTracker.trackEvent(NewLeverageSelectedEvent(account.leverage, leverage))
        // Kept so confirmation and resend can reuse it. Confirming fails with
        // IllegalStateException while this is null.
        pendingLeverage = leverage
        viewModelScope.launch(coroutineContext) {
            uiState.l(UiState.Done)
            requestLeverageChange(leverage).f()
            uiState.l(UiState.Idle)
            // Runs only after the request completes. A failed request skips the callback and goes
            // to the exception handler.
            withContext(td3.c()) { onRequestConfirmation() }
        }
    }

    fun requestLeverageChange(leverage: Long): zz2 =
        requestLeverageChange.execute(AccountSettingsLeverageChangeRequestUseCase.Params(account.number, leverage))
            .N0().n {
                // Each request, including a resend, replaces the stored verification, so
                // confirmation always uses the uid of the latest request.
                verification = it
                startResendCountdown(60)
            }.w()

    fun changePassword(pass: String): zz2 {
        attemptCount = 0
        pendingPassword = pass
        return requestPasswordChange(pass)
    }

    fun requestPasswordChange(password: String): zz2 =
        requestPasswordChange.execute(RequestVerification.Params(account.number, password))
            .N0().n {
                verification = it
                startResendCountdown(60)
            }.w()

    fun confirmLeverageChange(code: String): zz2 {
        // Counted before the state checks, so a confirmation that fails early still adds an
        // attempt.
        attemptCount++
        profile.securityType?.let {
            Analytics.AnalyticsTracker.trackEvent(ChangeLeverageVerifyClickedEvent(it))
        }
        val verification = verification
        val leverage = pendingLeverage
        if (verification == null || leverage == null) return zz2.o(
            IllegalStateException()
        )
        return confirmLeverageChange.execute(
            AccountSettingsLeverageChangeConfirmUseCase.Params(account.number, verification.uid, code)
        )
            .S { error ->
                profile.securityType?.let {
                    Analytics.AnalyticsTracker.trackEvent(
                        ChangeLeverageConfirmFailedEvent(
                            error.message ?: "",
                            it
                        )
                    )
                }
            }
            .s0().j {
                // Reports the leverage captured at the start of this call, even if pendingLeverage
                // changes later.
                Analytics.AnalyticsTracker.trackEvent(LeverageChangedEvent(leverage, attemptCount))
                loadAccount()
            }
    }

    fun confirmPasswordChange(code: String): zz2 {
        attemptCount++
        profile.securityType?.let {
            Analytics.AnalyticsTracker.trackEvent(ChangePasswordVerifyClickedEvent(it))
        }
        // Only the verification is checked here; pendingPassword is not needed to confirm.
        val verification = verification ?: return zz2.o(IllegalStateException())
        return confPasswordChange.execute(ConfPasswordChange.Params(account.number, verification.uid, code))
            .P { Analytics.AnalyticsTracker.trackEvent(PasswordChangedEvent(attemptCount)); loadAccount() }
            .S { error ->
                profile.securityType?.let {
                    Analytics.AnalyticsTracker.trackEvent(
                        ChangePasswordConfirmFailedEvent(
                            error.message ?: "",
                            it
                        )
                    )
                }
            }
            .s0()
    }

    fun resendLeverageVerification(): zz2 {
        profile.securityType?.let {
            Analytics.AnalyticsTracker.trackEvent(ChangeLeverageVerifyResendEvent(it))
        }
        // Resend repeats the last requested value. Without one it returns an error instead of
        // throwing.
        return pendingLeverage?.let { requestLeverageChange(it) } ?: zz2.o(
            IllegalStateException()
        )
    }

    fun resendPasswordVerification(): zz2 {
        profile.securityType?.let {
            Analytics.AnalyticsTracker.trackEvent(ChangePasswordVerifyResendEvent(it))
        }
        return pendingPassword?.let { requestPasswordChange(it) } ?: zz2.o(
            IllegalStateException()
        )
    }

    fun observeResendTimer(): m03<Int> = resendTimer.r0()

    fun startResendCountdown(time: Int) {
        // Tick n (starting from 0, one second apart) maps to time - n, so time 60 shows 60, 59, …;
        // the predicate stops the stream at 0.
        m03.v0(1L, TimeUnit.SECONDS)
            .x0 { it.toInt() }
            .x0 { time - it }
            .c1 { it == 0 }
            .applySchedulersObservable()
            .R0({ resendTimer.c(it) }, ::onInnerError)
            .attachToLifecycle(this, "RESEND_TIMER")
    }

    fun changeAccountName(name: String) {
        viewModelScope.launch(coroutineContext) {
            try {
                stateLiveData.l(UiState.Done)
                editAccountName.execute(EditAccountUseCase.Params(account.number, name)).s0().f()
                account = account.copy()
                stateLiveData.l(UiState.Idle)
                loadAccount()
            } catch (ex: Exception) {
                // Failures here go to stateLiveData rather than uiState, because the catch keeps
                // them from reaching the exception handler.
                stateLiveData.l(UiState.Error(ex))
            }
        }
    }

    fun loadAccount() {
        viewModelScope.launch(coroutineContext) {
            // Replacing account makes later requests read the refreshed copy.
            account = getAccount.execute(GetAccountUseCase.Params(account.number)).h()
            accountLiveData.l(account)
        }
    }
}
