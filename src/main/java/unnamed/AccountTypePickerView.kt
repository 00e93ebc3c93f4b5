package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails

/** The account type picker of the new-account flow (AccountTypePickerFragment). */
interface AccountTypePickerView : ErrorView {
    fun showAccountTypes(items: List<AccountTypeDetails>)
    fun showProgress(isLoading: Boolean)
}
