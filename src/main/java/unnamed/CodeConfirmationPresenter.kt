/*
 * Presents entry of a confirmation code that was sent through the profile's security channel, with
 * a resend timer and a resend request, all keyed by the injected tag in the code context. On
 * attach the resend button starts disabled. If a timer is running, its countdown turns the button
 * on when it reaches zero. Every request routes its errors through one handler that separates
 * rejected codes from general failures.
 */
package unnamed

import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.SecurityType
import javax.inject.Inject
import javax.inject.Named

class CodeConfirmationPresenter @Inject constructor(
        @Named("tag") private val tag: String,
        private val profile: Profile,
        private val codeContext: CodeContext) : BaseDisposableViewModel<CodeConfirmationView>() {
    private var resendAttempts = 0

    override fun attachView(view: CodeConfirmationView) {
        super.attachView(view)
        view.setResendEnabled(false)
        view.setResendTimerVisible(codeContext.isResendTimerActive(tag))
        showSecurityChannel()

        if (codeContext.isResendTimerActive(tag)) {
            codeContext.resendTimer(tag)
                    .applySchedulers()
                    .subscribe({ seconds ->
                        view.showResendTimer(seconds)
                        // Enabled only on the tick with zero seconds left: ticks of 3, 2 and 1
                        // keep it off, and 0 turns it on.
                        view.setResendEnabled(seconds == 0)
                    }, {
                        handleError(it)
                    }).attachToLifecycle(this)
        }
    }

    fun showSecurityChannel() {
        val phone = profile.phone
        val email = profile.email
        when {
            profile.securityType == SecurityType.EMAIL -> view.showEmailCode(email)
            // A phone security type with no phone number falls through to the no-channel view, as
            // does any other type.
            profile.securityType == SecurityType.PHONE && phone != null -> view.showPhoneCode(phone)
            else -> view.showNoSecurityChannel()
        }
    }

    fun resendCode() {
        view.setResendEnabled(false)
        codeContext.resendCode(tag)
                .applySchedulers()
                .subscribe({
                }, {
                    handleError(it)
                }).attachToLifecycle(this)
    }

    fun confirmCode(code: String) {
        resendAttempts++
        view.showProgress()
        codeContext.confirmCode(code, tag)
                .applySchedulers()
                .doFinally { view.hideProgress() }
                .subscribe({
                    view.onComplete()
                }, {
                    handleError(it)
                }).attachToLifecycle(this)
    }

    /**
     * A ValidationException means the entered code was rejected and gets its own message; any
     * other error goes to the shared showError.
     */
    private fun handleError(e: Throwable) {
        if (e is ValidationException) {
            view.showInvalidCode()
        } else {
            showError(e)
        }
    }
}
