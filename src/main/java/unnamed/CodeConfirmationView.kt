package unnamed

/** The code verification screen driven by CodeConfirmationPresenter. */
interface CodeConfirmationView : ErrorView {
    fun setResendEnabled(isEnabled: Boolean)
    fun setResendTimerVisible(isVisible: Boolean)
    /** Seconds left until the code can be sent again. */
    fun showResendTimer(seconds: Int)
    fun showEmailCode(email: String)
    fun showPhoneCode(phone: String)
    fun showNoSecurityChannel()
    fun showProgress()
    fun hideProgress()
    fun showInvalidCode()
    fun onComplete()
}
