package unnamed

/**
 * The sign-up password step: one hint per password rule (valid / broken / nothing typed yet) and
 * the progress of the registration it starts.
 */
interface SignUpPasswordView : ErrorView {

    /**
     * 8 to 15 characters.
     */
    fun updatePasswordLengthHint(isValid: Boolean, isNeutral: Boolean)

    /**
     * At least one upper-case and one lower-case letter.
     */
    fun updatePasswordCaseHint(isValid: Boolean, isNeutral: Boolean)

    /**
     * Only English letters and digits, with at least one digit.
     */
    fun updatePasswordSymbolsHint(isValid: Boolean, isNeutral: Boolean)

    fun showLoading()

    fun hideLoading()
}
