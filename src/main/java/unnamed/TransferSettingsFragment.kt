/*
 * Transfer screen that acts as the view of TransferPresenter. User actions, such as account taps,
 * swap, amount edits and next, go to the presenter, which calls the show and hide methods back to
 * render accounts, limits, progress and errors. Picking an account opens AccountsDialogFragment
 * tagged src or dest, and the choice returns through onAccountSelected. Presenter state is kept in
 * a nested bundle across recreation.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.miralio.android.pa.analytics.TransferFailEvent
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_transfer_settings.*
import javax.inject.Inject
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

class TransferSettingsFragment : BaseFragment2(), TransferSettingsView,
    AccountsDialogFragment.AccountSelectionListener {

    @Inject
    lateinit var presenter: TransferPresenter

    @Inject
    lateinit var navigator: Navigator

    /**
     * Created lazily on the first showProgress and cleared in onDestroyView, because it is bound
     * to the current view hierarchy.
     */
    private var skeletonLoader: SkeletonScreen? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transfer_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroying here mirrors attachView in onViewCreated, so the presenter never outlives its
        // view.
        presenter.destroy()
        skeletonLoader = null
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.transfer_settings_view_title)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes into its own bundle under the "presenter" key, which onViewCreated
        // reads back.
        val presenterState = Bundle()
        presenter.saveState(presenterState)
        outState.putBundle("presenter", presenterState)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        presenter.attachView(this)
        // On first creation there is no saved bundle, so restoreState receives null.
        presenter.restoreState(savedInstanceState?.getBundle("presenter"))

        // Tapping the source account retries rather than opening a source picker.
        fromAccountView.setOnClickListener { presenter.retry() }

        toAccountView.setOnClickListener { presenter.showAccounts() }

        switchAccountsView.setOnClickListener { presenter.swapAccounts() }

        nextButton.setOnClickListener {
            activity?.hideKeyboard()

            presenter.createInvoice()
        }

        amountEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Each edit drops the previous error before the new amount reaches the presenter.
                clearAmountError()

                presenter.setAmount(amountEditText.value)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun showInvoiceProgress() {
        nextButton.state = ProgressButton.State.PROGRESS

        setOverlayVisible(false)
    }

    override fun hideInvoiceProgress() {
        nextButton.state = ProgressButton.State.NORMAL
        setOverlayVisible(true)
    }

    override fun showProgress() {
        // The same skeleton is reused on repeated calls instead of rebinding.
        if (skeletonLoader == null) {
            skeletonLoader = Skeleton.bind(parentView)
                .color(R.color.white)
                .layout(R.layout.fragment_welcome_deposit_skeleton)
                .build()
        }

        skeletonLoader?.show()
    }

    override fun hideProgress() {
        skeletonLoader?.hide()
    }

    override fun showDestAccount(account: AccountModel) {
        toAccountNumberView.text = account.number
        toAccountAmountView.text =
            account.displayedBalance.toMoneyFormatWithCurrency(account.currency)
    }

    override fun showSrcAccount(account: AccountModel) {
        clearAmountError()

        fromAccountNumberView.text = account.number
        fromAccountAmountView.text =
            account.displayedBalance.toMoneyFormatWithCurrency(account.currency)
    }

    override fun showCurrency(currency: String) {
        currencyView.text = currency
        // BTC amounts allow 8 decimals and every other currency allows 2; lowercasing also matches
        // "BTC".
        amountEditText.maxDecimal = if (currency.lowercase() == "btc") 8 else 2
    }

    override fun showPartnerNotification(enabled: Boolean) {
        // A disabled swap control is tinted grey.
        switchAccountsView.setTintColor(if (enabled) R.color.c_interactive else R.color.c_monochrome_75)
        switchAccountsView.isEnabled = enabled
    }

    override fun showLimits(min: Double, max: Double, currency: String) {
        amountLimitsView.text =
            min.toMoneyFormat(currency) + " – " + max.toMoneyFormatWithCurrency(currency)
    }

    /**
     * Passing null selects the default amount error text.
     */
    override fun showInvalidAmount() = showAmountError(null)

    fun showAmountError(error: String?) {
        amountTextInputLayout?.isErrorEnabled = true
        amountTextInputLayout?.error =
            if (error == null) getString(R.string.transfer_settings_view_error_amount) else error
    }

    override fun showNoAccounts() {
        // OK retries loading; the cancel button and dismissing the dialog both close the activity.
        AlertDialog.Builder(requireActivity())
            .setMessage(getString(R.string.transfer_settings_view_error_account_dest))
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.retry() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }

    override fun showSrcAccounts(accounts: List<AccountModel>) {
        showAccountPicker(PARAM_ACCOUNT_SOURCE, accounts)
    }

    override fun showDestAccounts(accounts: List<AccountModel>) {
        showAccountPicker(PARAM_ACCOUNT_DEST, accounts)
    }

    override fun finish() {
        activity?.finish()
    }

    private fun showAccountPicker(args: String, accounts: List<AccountModel>) {
        AccountsDialogFragment.newInstance(args, accounts).apply {
            // With the target fragment and request code 100, the dialog can return its choice to
            // onAccountSelected; args doubles as the fragment tag.
            setTargetFragment(this@TransferSettingsFragment, 100)
        }.show(parentFragmentManager, args)
    }

    /**
     * The flag is inverted into isVisibleIf, so showInvoiceProgress passes false to show the
     * overlay while the button spins.
     */
    private fun setOverlayVisible(visible: Boolean) {
        overlayLayout.isVisibleIf = !visible
    }

    private fun clearAmountError() {
        amountTextInputLayout.error = null
        amountTextInputLayout.isErrorEnabled = false
    }

    override fun onAccountSelected(tag: String?, account: AccountModel?) {
        // Unknown tags are ignored; a null account is passed through to the presenter.
        when (tag) {
            PARAM_ACCOUNT_SOURCE -> presenter.setSrcAccount(account)

            PARAM_ACCOUNT_DEST -> presenter.setDestAccount(account)
        }
    }

    override fun showValidationErrors(errors: Map<String, String>) {
        // Errors are handled in map iteration order and each one is tracked. Amount errors show
        // inline and the loop continues. The first other error opens a dialog and returns, so
        // later errors are neither tracked nor shown. For example, {amount, account, fee} gives an
        // inline amount error, an account dialog, and fee skipped.
        errors.forEach { (type, error) ->
            AnalyticsTracker2.trackEvent(
                TransferFailEvent(
                    error
                )
            )
            when (type) {
                PARAM_AMOUNT -> showAmountError(error)
                else -> {
                    showErrorDialog(error)
                    return
                }
            }

        }
    }

    private fun showErrorDialog(message: String) {
        AlertDialog.Builder(requireActivity())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        /**
         * These tags tell the two account pickers apart in onAccountSelected.
         */
        const val PARAM_ACCOUNT_SOURCE = "src"
        const val PARAM_ACCOUNT_DEST = "dest"

        /**
         * This must equal the key the presenter uses for amount validation errors in
         * showValidationErrors.
         */
        private const val PARAM_AMOUNT = "amount"
    }
}
