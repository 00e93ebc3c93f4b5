/*
 * Shows one trading account's details and trading conditions, and lets the user change leverage,
 * change the password and rename the account. The view model's four LiveData streams feed the
 * render and state-handling methods. Leverage and password changes first call the view model, then
 * open a code-confirmation dialog tagged "password" or "leverage". confirmCode and resendCode
 * dispatch on that same tag to reach the matching view model call. Renaming is shown by swapping
 * which name views are visible, driven by stateLiveData.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.miralio.android.pa.analytics.ChangeLeverageClickedFromAccountDetailsEvent
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.trader.watch.R
import com.google.android.material.snackbar.Snackbar

import java.util.Locale

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.Completable

/**
 * Hosts the leverage picker through LeverageListener and the code-confirmation dialog through the
 * HostContract and CodeContext overrides below.
 */
class AccountSettingsFragment2: BaseFragment2(), LeveragesDialog.LeverageListener, HostContract,
    CodeContext {

    /**
     * Field-injected, so it must be set before viewModel is first read in onViewCreated; reading a
     * lateinit early throws.
     */
    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var navigator: AppRouter

    @Inject
    lateinit var tracker: KycFlowController

    @Inject
    lateinit var profile: Profile

    /**
     * Created lazily on first access, using the injected factory.
     */
    private val viewModel: AccountSecurityViewModel by viewModels(factoryProducer = { factory })

    /**
     * Passing false lets the container supply layout params without attaching the view, which the
     * fragment does itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater
        .inflate(
            R.layout.fragment_account_settings,
            container,
            false,
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops callbacks when the view is destroyed, so the
        // handlers' requireView calls only run while a view exists.
        viewModel.accountLiveData.observe(viewLifecycleOwner, Observer(::showAccountDetails))
        viewModel.accountTypeDetailsLiveData.observe(viewLifecycleOwner, Observer(::showTradingConditions))
        viewModel.uiState.observe(viewLifecycleOwner, Observer(::handlePasswordState))
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer(::handleLeverageState))
    }

    override fun onLeverageSelected(selectedLeverage: Long) {
        // The callback opens the confirmation dialog under the "leverage" tag, so the code the
        // user then enters is routed to confirmLeverageChange.
        viewModel.changeLeverage(selectedLeverage) {
            showConfirmation(CONFIRM_CHANGE_LEVERAGE)
        }
    }

    private fun showConfirmation(tag: String) {
        CodeConfirmDialogFragment.newInstance(tag).show(childFragmentManager, tag)
    }

    /**
     * The tag is both the dialog's fragment tag and the key that picks the flow, so it must match
     * a CONFIRM_* constant; any other tag returns Completable.complete().
     */
    override fun confirmCode(code: String, tag: String): Completable {
        return when (tag) {
            // doOnComplete fires only on success, so the snackbar appears only after the code is
            // accepted; an error reaches the subscriber instead.
            CONFIRM_CHANGE_PASSWORD -> viewModel.confirmPasswordChange(code).doOnComplete { showPasswordChanged() }
            CONFIRM_CHANGE_LEVERAGE -> viewModel.confirmLeverageChange(code).doOnComplete { showLeverageChanged() }
            else -> Completable.complete()
        }
    }

    /**
     * The tag is ignored, so both flows share the view model's single resend timer.
     */
    override fun resendTimer(tag: String): Observable<Int> {
        return viewModel.observeResendTimer()
    }

    override fun resendCode(tag: String): Completable {
        return when (tag) {
            CONFIRM_CHANGE_PASSWORD -> viewModel.resendPasswordVerification()
            CONFIRM_CHANGE_LEVERAGE -> viewModel.resendLeverageVerification()
            else -> Completable.complete()
        }
    }

    /**
     * Returns false for every tag.
     */
    override fun isResendTimerActive(tag: String) = false

    override fun changePassword(pass: String, invPass: String): Completable {
        // The confirmation dialog opens only once the view model's request completes; on error no
        // dialog is shown.
        return viewModel.changePassword(pass)
            .doOnComplete { showConfirmation(CONFIRM_CHANGE_PASSWORD) }
    }

    /**
     * Runs on every account emission, replacing each click listener so the lambdas capture the
     * latest account.
     */
    private fun showAccountDetails(account: AccountModel) {
        requireView().findViewById<TextView>(R.id.tradingAccountTypeHeaderView).text =
            getString(
                R.string.account_details_view_label_account,
                account.accountType.getAccountTypeName(requireContext())
            )

        // If created is null or toDateFormat returns null, the date view keeps whatever text it
        // already had.
        account.created?.let { created ->
            val dateFormat = created.toDateFormat()
            if (dateFormat != null) {
                requireView().findViewById<TextView>(R.id.accountCreatedDateView).text =
                    getString(R.string.account_details_view_label_created, dateFormat)
            }
        }

        requireView().findViewById<TextView>(R.id.leverageView).apply {
            val leverageLabel =
                leverageLabel(account.leverage, requireContext()).uppercase(Locale.getDefault())
            text = leverageLabel
        }

        requireView().findViewById<LinearLayout>(R.id.leverageLayout).setOnClickListener {
            AnalyticsTracker2.trackEvent(event = ChangeLeverageClickedFromAccountDetailsEvent)
            LeveragesDialog.newInstance(account.leverages, account.leverage).apply {
                // Registers this fragment as the dialog's target with request code 100; this
                // fragment implements LeverageListener, whose onLeverageSelected starts the
                // change.
                setTargetFragment(this@AccountSettingsFragment2, TARGET_LEVERAGE_DIALOG_ACTIVITY)
            }.show(parentFragmentManager, LeveragesDialog::class.java.simpleName)
        }

        requireView().findViewById<TextView>(R.id.changePasswordButton).setOnClickListener {
            PasswordsConfirmDialog.newInstance()
                .show(childFragmentManager, PasswordsConfirmDialog::class.java.simpleName)
        }

        requireView().findViewById<ImageView>(R.id.leverageInfoView).setOnClickListener {
            showLeverageInfo()
        }

        // Every server type other than REAL shows the demo label.
        requireView().findViewById<TextView>(R.id.typeView).text =
            getString(
                if (account.serverType == ServerType.REAL)
                    R.string.account_details_view_label_real
                else
                    R.string.account_details_view_label_demo
            )

        requireView().findViewById<TextView>(R.id.tradingPlatformView).text =
            getString(
                R.string.account_details_view_label_platform,
                platformName(account.platform)
            )

        requireView().findViewById<TextView>(R.id.loginView).text = account.number

        requireView().findViewById<TextView>(R.id.serverView).text = account.server

        requireView().findViewById<TextView>(R.id.nameView).text = account.name
        // Resetting the editor text here discards any unsent edit the next time the account is
        // emitted.
        requireView().findViewById<EditText>(R.id.editNameView).setText(account.name)

        requireView().findViewById<ImageView>(R.id.editNameButton).setOnClickListener { enterNameEditMode() }

        requireView().findViewById<ImageView>(R.id.cancelNameEditButton)
            .setOnClickListener { resetNameEditor() }

        requireView().findViewById<ImageView>(R.id.applyNameButton).setOnClickListener {
            // Sends the current editor text; the result comes back through stateLiveData into
            // handleLeverageState.
            viewModel.changeAccountName(requireView().findViewById<EditText>(R.id.editNameView)!!.text.toString())
        }

        requireView().findViewById<ImageView>(R.id.copyLoginButton).setOnClickListener {
            // Copies the account number under the clip label "login".
            copyToClipboard(requireContext(), "login", account.number)
            Toast.makeText(
                requireContext(),
                R.string.account_details_view_text_login_copied,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    private fun showTradingConditions(details: AccountTypeDetails) {
        requireView().findViewById<TextView>(R.id.spreadView).text =
            details.spreadFrom.toSpreadFormat()

        // takeIf treats zero or negative values like null. For example, 0.0 per lot with 30.0 per
        // million falls through to the per-million label.
        val commissionPerLot = details.commissionPerLotFrom?.takeIf { it > 0.0 }

        val commissionPerMln = details.commissionPerMlnUsd?.takeIf { it > 0.0 }

        // With no positive commission of either kind, the label reads as "no commission" in
        // italics and the value view is hidden.
        if (commissionPerLot == null && commissionPerMln == null) {
            requireView().findViewById<TextView>(R.id.commissionLabelView).apply {
                text = getString(R.string.account_details_view_label_no_commission)
                setTypeface(typeface, Typeface.ITALIC)
            }
            requireView().findViewById<TextView>(R.id.commissionView).setVisible(false)
        } else {
            requireView().findViewById<TextView>(R.id.commissionView).setVisible(true)
            requireView().findViewById<TextView>(R.id.commissionLabelView).apply {
                // Resets the italic style a previous emission may have set, because the same label
                // view is reused.
                setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                if (commissionPerLot != null) {
                    text = getString(
                        R.string.account_details_view_label_commission,
                    )
                    requireView().findViewById<TextView>(R.id.commissionView).text =
                        formatVolumeWithLot(commissionPerLot, requireContext(), CURRENCY)
                } else {
                    text = getString(
                        R.string.account_details_view_label_commission_per_mln,
                    )

                    requireView().findViewById<TextView>(R.id.commissionView).text =
                        commissionPerMln?.let { formatVolume(it, CURRENCY) }
                }
            }
        }
    }

    /**
     * Used on Done: shows the name text and the progress bar, hides every edit control including
     * the edit button, and closes the keyboard.
     */
    private fun showNameEditor() {
        requireView().findViewById<TextView>(R.id.nameView).show()
        requireView().findViewById<ProgressBar>(R.id.applyNameProgress).show()

        requireView().findViewById<EditText>(R.id.editNameView).hide()
        requireView().findViewById<ImageView>(R.id.editNameButton).hide()
        requireView().findViewById<ImageView>(R.id.cancelNameEditButton).hide()
        requireView().findViewById<ImageView>(R.id.applyNameButton).hide()

        requireView().findViewById<EditText>(R.id.editNameView)!!.hideKeyboard()
    }

    /**
     * Returns to read mode with the edit button visible. Cancel leaves the typed text in the
     * hidden editor until the next account emission overwrites it.
     */
    private fun resetNameEditor() {
        requireView().findViewById<TextView>(R.id.nameView).show()
        requireView().findViewById<EditText>(R.id.editNameView).hide()
        requireView().findViewById<ImageView>(R.id.editNameButton).show()
        requireView().findViewById<ImageView>(R.id.cancelNameEditButton).hide()
        requireView().findViewById<ImageView>(R.id.applyNameButton).hide()
        requireView().findViewById<ProgressBar>(R.id.applyNameProgress).hide()

        requireView().findViewById<EditText>(R.id.editNameView)!!.hideKeyboard()
    }

    /**
     * Switches to edit mode: hides the name text and shows the editor with cancel and apply
     * buttons, then opens the keyboard.
     */
    private fun enterNameEditMode() {
        requireView().findViewById<TextView>(R.id.nameView).hide()
        requireView().findViewById<EditText>(R.id.editNameView).show()
        requireView().findViewById<ImageView>(R.id.editNameButton).hide()
        requireView().findViewById<ImageView>(R.id.cancelNameEditButton).show()
        requireView().findViewById<ImageView>(R.id.applyNameButton).show()
        requireView().findViewById<ProgressBar>(R.id.applyNameProgress).hide()

        requireView().findViewById<EditText>(R.id.editNameView).showKeyboard()
    }

    /**
     * Idle restores read mode and Done runs showNameEditor. Error restores read mode before
     * showing the error, so the user can retry.
     */
    private fun handleLeverageState(uiState: BaseViewModel.UiState) {
        when (uiState) {
            is BaseViewModel.UiState.Idle -> resetNameEditor()
            is BaseViewModel.UiState.Done -> showNameEditor()
            is BaseViewModel.UiState.Error -> {
                resetNameEditor()
                showError(uiState)
            }
        }
    }

    /**
     * Only errors are shown here; success is handled by changePassword's doOnComplete.
     */
    private fun handlePasswordState(uiState: BaseViewModel.UiState) {
        when (uiState) {
            is BaseViewModel.UiState.Error -> showError(uiState)
            else -> {}
        }
    }

    /**
     * The when has no else branch, so any new Platform value needs a case here for this to
     * compile.
     */
    private fun platformName(platform: Platform) = when (platform) {
        Platform.MT4 -> getString(R.string.account_details_view_platform_mt4)
        Platform.MT5 -> getString(R.string.account_details_view_platform_mt5)
    }

    /**
     * Shows a title and text dialog explaining leverage, on the parent fragment manager.
     */
    private fun showLeverageInfo() {
        DetailDialogFragment.newInstance(
            getString(R.string.info_view_title_leverage),
            getString(R.string.info_view_text_leverage)
        )
            .show(parentFragmentManager, DetailDialogFragment::class.java.simpleName)
    }

    /**
     * Called from confirmCode after the leverage code is accepted.
     */
    private fun showLeverageChanged() {
        Snackbar.make(
            requireView(),
            R.string.account_details_view_text_leverage_changed,
            Snackbar.LENGTH_LONG
        )
            .applyStyle(SnackbarStyle.Info)
            .show()
    }

    /**
     * Called from confirmCode after the password code is accepted.
     */
    private fun showPasswordChanged() {
        Snackbar.make(
            requireView(),
            R.string.account_details_view_text_password_changed,
            Snackbar.LENGTH_LONG
        )
            .applyStyle(SnackbarStyle.Info)
            .show()
    }

    /**
     * CONFIRM_* values serve as dialog fragment tags and as routing keys in confirmCode and
     * resendCode, so they must stay distinct. CURRENCY is passed to the commission formatters, and
     * TARGET_LEVERAGE_DIALOG_ACTIVITY is the request code for the leverage dialog's target.
     */
    companion object {
        private const val CURRENCY = "USD"
        private const val CONFIRM_CHANGE_PASSWORD = "password"
        private const val CONFIRM_CHANGE_LEVERAGE = "leverage"
        private const val TARGET_LEVERAGE_DIALOG_ACTIVITY = 100
    }
}
