/*
 * A deposit or withdrawal form screen that acts as the passive view for an injected presenter,
 * which pushes data in through the PaymentView methods and receives taps and picks back. The
 * layout holds a two-page ViewSwitcher: page 0 has the account, the method and the amount, and
 * page 1 has the method's extra fields. The field views built for the presenter's CardField lists
 * are kept in viewHolderMap under each field name, so later validation errors can be routed to the
 * right view. Picker dialogs are shown with this fragment as their target, and the fragment
 * implements their listener interfaces to pass each pick on to the presenter. The presenter is
 * attached and initialized in onViewCreated, its state is saved under the "presenter" key, and it
 * is destroyed in onDestroyView.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintLayout
import com.miralio.android.pa.analytics.DepositFailEvent
import com.miralio.android.pa.analytics.WithdrawalFailEvent
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.android.pa.widget.CurrencyEditText
import com.miralio.android.pa.widget.ProgressButton
import com.miralio.trader.watch.R
import javax.inject.Inject
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen

/**
 * The direction of every label, title and analytics event is chosen from the injected paymentType,
 * so one class serves both deposits and withdrawals.
 */
class DepositFragment : BaseFragment2(R.layout.fragment_deposit),
    PaymentView,
    PaymentMethodsDialog.OnPaymentMethodSelectListener,
    RecentPaymentMethodsDialog.PaymentMethodListener,
    RecentPaymentMethodsDialog.AccountNumberListener,
    RecentPaymentMethodsDialog.MethodRemovedListener,
    ListDialog.ItemSelectListener,
    InvoiceDetailsDialog.SelectionListener,
    BackPressHandler {

    /**
     * finish() only closes the screen when the hosting context implements this interface; with any
     * other host it does nothing.
     */
    interface HostActivity {
        fun finish()
    }

    @Inject
    lateinit var presenter: PaymentFormPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var paymentType: PaymentType

    @Inject
    lateinit var helper: ProfileManager
    /**
     * The skeleton is bound to a view of the current view hierarchy, so it is built lazily in
     * showSkeleton and dropped in onDestroyView. This keeps a recreated view from reusing a
     * skeleton bound to the old view.
     */
    private var loadingDialog: SkeletonScreen? = null

    /**
     * This one value serves two roles: the target request code for every dialog, and the item tag
     * given to ListDialog, which onItemSelected(Int, Any) checks before it applies a currency
     * pick.
     */
    private val requestCode = 100

    /**
     * Filled only by createFieldView, keyed by CardField.name. A second field with the same name
     * replaces the first entry, so errors for that key reach the field view created last.
     */
    private val viewHolderMap = HashMap<String, ViewWithMessage>()

    override fun showAccountDialog(accountNumber: String) {
        val dialog = RecentPaymentMethodsDialog.newInstance(paymentType, accountNumber)
        dialog.setTargetFragment(this, requestCode)
        dialog.show(parentFragmentManager, RecentPaymentMethodsDialog::class.java.simpleName)
    }

    /**
     * Called from onResume so the activity title follows the payment direction each time the
     * screen returns; any other PaymentType leaves the title unchanged.
     */
    private fun updateTitleForPaymentType() {
        when (paymentType) {
            PaymentType.DEPOSIT -> activity?.setTitle(R.string.payment_view_settings_deposit_title)
            PaymentType.WITHDRAWAL -> activity?.setTitle(R.string.payment_view_settings_withdrawal_title)
            else -> {
            }
        }
    }

    /**
     * Every back press first clears the inline messages on all registered field views and hides
     * the method-details error banner. The event is consumed (true) only when page 1 is showing;
     * the switcher then steps back to page 0 and the presenter refreshes the fields. On page 0 it
     * returns false so the host can handle the back press.
     */
    override fun onBackPressed(): Boolean {
        viewHolderMap.values.forEach { value -> value.setMessage(null) }

        hideMethodDetailsError()

        view?.findViewById<ViewSwitcher>(R.id.viewSwitcher)?.let {
            if (it.displayedChild != 0) {
                view?.findViewById<ViewSwitcher>(R.id.viewSwitcher)?.showPrevious()
                presenter.refreshFields()
                return true
            }
        }
        return false
    }

    override fun onPaymentMethodSelected(method: PaymentMethodModel?) {
        hideMethodDetailsError()
        presenter.selectMethod(method)
    }

    /**
     * Shows the allowed range as the minimum without a currency, a dash, and the maximum with the
     * currency, for example min 10 and max 500 in USD giving roughly "10 – 500 USD", depending on
     * DisplayFormats. A null model clears the text.
     */
    override fun showLimits(limitModel: LimitModel?) {
        lifecycleTracer.debug("setLimitModel $limitModel")
        if (limitModel != null) {
            view?.findViewById<LinearLayout>(R.id.amountLayout)
                ?.findViewById<LinearLayout>(R.id.textAmountLayout)
                ?.findViewById<TextView>(R.id.amountLimitsView)?.let {
                it.text = DisplayFormats.toMoneyFormat(limitModel.min) +
                    " – " + DisplayFormats.toMoneyFormatWithCurrency(limitModel.max, limitModel.currency)
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.amountLayout)
                ?.findViewById<LinearLayout>(R.id.textAmountLayout)
                ?.findViewById<TextView>(R.id.amountLimitsView)?.let {
                it.text = null
            }
        }
    }

    /**
     * Keys are handled in map iteration order, and every message is sent to analytics before its
     * key is handled. Named keys go to fixed widgets, and "currency" is recorded but not shown.
     * Any other key is matched against the dynamic field views registered in viewHolderMap.
     */
    override fun showErrors(errors: Map<String, String>) {
        for ((key, message) in errors) {
            trackFailure(message)
            when (key) {
                "amount" -> markAmountDanger(message)

                "account" -> showAccountError()

                "currency" -> clearCurrencyError()

                "invoice_id" -> showAmountError(message)

                "amount_limits" -> {
                    markAmountDanger(getString(R.string.payment_view_settings_error_amount))
                }
                else -> {
                    // A dynamic key counts as handled only when tradingDetailsLayout has children
                    // and the key was registered. In that case the details error banner is shown
                    // and the message is attached to that field's view.
                    var isHandled = false
                    val layout =
                        view?.findViewById<LinearLayout>(R.id.tradingDetailsLayout)
                    if (layout?.childCount ?: 0 > 0) {
                        if (viewHolderMap.containsKey(key)) {
                            showMethodDetailsError()
                            viewHolderMap[key]?.setMessage(message)
                            isHandled = true
                        }
                    }

                    // An error for an unknown field is shown once and stops processing the rest
                    if (!isHandled) {
                        showMessageError(message, ErrorShowType.BOTTOM, null)
                        break
                    }
                }
            }
        }
    }

    /**
     * Appends to the container without removing earlier children, so callers rely on clearFields
     * to reset it. The container is visible only when the list is not empty.
     */
    override fun showRecentMethodFields(fields: List<CardField>) {
        for (field in fields) {
            val holder = createFieldView(field)
            requireView().findViewById<LinearLayout>(R.id.recentMethodTradingDetailsLayout)
                ?.addView(holder.view)
        }

        val layout = requireView().findViewById<LinearLayout>(R.id.recentMethodTradingDetailsLayout)
        layout?.let { ViewUtils.setVisible(it, fields.isNotEmpty()) }
    }

    private fun findFieldByName(fields: List<CardField>, name: String): CardField? {
        return fields.find { it.name == name }
    }

    /**
     * Replaces whatever the amount area held with the invoice picker. When field.selectedDetail()
     * is null, the new layout is never added, so the amount area stays empty.
     */
    override fun showInvoicePicker(field: BankCardInvoicePickerField) {
        view?.findViewById<LinearLayout>(R.id.amountLayout)?.let {
            it.removeAllViews()
            LayoutInflater.from(requireContext())
                .inflate(
                    R.layout.part_bank_card_invoice_picker,
                    view?.findViewById(R.id.amountLayout),
                    false
                )?.also { layout ->
                    val selectedDetail = field.selectedDetail()
                    if (selectedDetail != null) {
                        layout.findViewById<TextView>(R.id.amountView)?.text =
                            DisplayFormats.toMoneyFormatWithCurrency(
                                selectedDetail.amount,
                                selectedDetail.currency
                            )
                        layout.findViewById<TextView>(R.id.cardNumberView)?.text =
                            selectedDetail.cardNumber
                        // Tapping the picker opens the invoice list when the field has details.
                        // The chosen invoice comes back through onItemSelected(BankCardInvoice).
                        layout.findViewById<LinearLayout>(R.id.amountPickerLayout)?.setOnClickListener {
                            field.details?.let { amountsList ->
                                val dialog =
                                    InvoiceDetailsDialog.FACTORY.newInstance(amountsList)
                                dialog.setTargetFragment(
                                    this@DepositFragment,
                                    requestCode
                                )
                                dialog.show(
                                    parentFragmentManager,
                                    InvoiceDetailsDialog::class.java.simpleName
                                )
                            }
                        }
                        view?.findViewById<LinearLayout>(R.id.amountLayout)?.addView(layout)
                    }
                }
        }
    }

    /**
     * Method to override in order to handle back press
     * @return true if event consumed
     */
    override fun canGoBack() = onBackPressed()

    /**
     * Only recolors the limits text. updateAmountLimitsColor sets it back to the theme's secondary
     * color on the next amount edit.
     */
    private fun markAmountDanger(message: String) {
        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.textAmountLayout)
            ?.findViewById<TextView>(R.id.amountLimitsView)?.let {
            ViewUtils.setTextColorRes(it, R.color.c_danger)
        }
    }

    override fun showAccount(account: AccountModel) {
        view?.findViewById<TextView>(R.id.accountNumberView)
            ?.text =
            account.number

        view?.findViewById<TextView>(R.id.accountAmountView)?.text =
            DisplayFormats.toMoneyFormatWithCurrency(
                account.displayedBalance,
                account.currency
            )

    }

    /**
     * Both banner frames are emptied before inflating, so repeated calls do not stack banners. The
     * !! means both frames must exist in the layout.
     */
    override fun showBanners() {
        listOf(
            requireView().findViewById<FrameLayout>(R.id.fieldsBannerView),
            requireView().findViewById<FrameLayout>(R.id.settingsBannerView)
        ).forEach { layout ->
            layout!!.removeAllViews()
            layout.addView(
                LayoutInflater.from(layout.context)
                    .inflate(R.layout.banner_withdrawals, layout, false)
            )
        }
    }

    override fun showEditAccountDialog(accountNumber: String) {
        val dialog = PaymentMethodsDialog.newInstance(paymentType, accountNumber)
        dialog.setTargetFragment(this, requestCode)
        dialog.show(parentFragmentManager, PaymentMethodsDialog::class.java.simpleName)
    }

    /**
     * Updates the picker's amount and card number to the chosen invoice and hides any earlier
     * invoice error from showAmountError, then hands the invoice id to the presenter.
     */
    override fun onItemSelected(amountModel: BankCardInvoice) {
        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.amountPickerLayout)
            ?.findViewById<TextView>(R.id.amountView)
            ?.let {
                it.text =
                    DisplayFormats.toMoneyFormatWithCurrency(
                        amountModel.amount,
                        amountModel.currency
                    )
            }
        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.amountPickerLayout)
            ?.findViewById<TextView>(R.id.cardNumberView)
            ?.text = amountModel.cardNumber

        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.amountPickerLayout)
            ?.findViewById<TextView>(R.id.amountErrorView)?.apply {
            ViewUtils.setVisible(this, false)
        }

        presenter.setInvoiceId(amountModel.id)
    }

    override fun onAccountNumberPicked(accountNumber: String) {
        showEditAccountDialog(accountNumber)
    }

    /**
     * The method name "CC" gets withdrawal-specific text only when withdrawing; all other cases
     * share one message. OK asks the presenter to retry the default method, while Cancel or
     * dismissing the dialog closes the whole screen.
     */
    override fun showPaymentError(paymentMethodName: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.payment_view_error_properties_title)
            .setMessage(
                getString(
                    when (paymentMethodName) {
                        "CC" -> {
                            if (paymentType == PaymentType.WITHDRAWAL) {
                                R.string.payment_view_error_properties_text_withdrawal_cc
                            } else {
                                R.string.payment_view_error_properties_text
                            }
                        }
                        else -> {
                            R.string.payment_view_error_properties_text
                        }
                    }
                )
            )
            .setPositiveButton(
                android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        presenter.retryDefaultMethod()
                    }
                }
            )
            .setNegativeButton(
                android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        finish()
                    }
                }
            )
            .setOnCancelListener(
                object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface?) {
                        finish()
                    }
                }
            )
            .show()
    }

    /**
     * The overlay flag is inverted: passing false makes the overlay visible, so the form is
     * covered while the button shows progress. hideLoading passes true to hide it again.
     */
    override fun showLoading() {
        view?.findViewById<ProgressButton>(R.id.nextButton)?.let {
            it.setState(ProgressButton.State.PROGRESS)
        }
        setProgressOverlay(false)
    }

    /**
     * Advances only from page 0, so repeated calls never wrap the switcher around.
     */
    override fun showNextPage() {
        view?.findViewById<ViewSwitcher>(R.id.viewSwitcher)?.let {
            if (it.displayedChild == 0) {
                view?.findViewById<ViewSwitcher>(R.id.viewSwitcher)?.showNext()
            }
        }
    }

    override fun hideLoading() {
        view?.findViewById<ProgressButton>(R.id.nextButton)?.let {
            it.setState(ProgressButton.State.NORMAL)
        }
        setProgressOverlay(true)
    }

    /**
     * Rebuilds the amount area from scratch on each call. When the field value does not parse as a
     * number, the value is reset to "0" and the input is left unset. For example, "25.5" fills the
     * input with 25.5, and "abc" becomes "0".
     */
    override fun showAmountField(
        amountField: FormTextField,
        currencyField: CurrencyField?,
        accountCurrency: String
    ) {
        view?.findViewById<LinearLayout>(R.id.amountLayout)?.let {
            it.removeAllViews()
            LayoutInflater.from(requireContext())
                .inflate(
                    R.layout.part_deposit_settings_amount,
                    view?.findViewById(R.id.amountLayout),
                    false
                )?.also { layout ->

                    val amount = amountField.value?.toDoubleOrNull()
                    if (amount != null) {
                        layout.findViewById<CurrencyEditText>(R.id.amountEditText)
                            ?.setValue(amount)
                    } else {
                        amountField.value = "0"
                    }

                    layout.findViewById<CurrencyEditText>(R.id.amountEditText)
                        ?.addTextChangedListener(object : TextWatcher {
                            // Writes the parsed input back into amountField on every edit, so the
                            // field object holds the current amount when it is read later. The
                            // edit also clears any danger coloring on the limits text.
                            override fun afterTextChanged(s: Editable?) {
                                amountField.value =
                                    layout.findViewById<CurrencyEditText>(R.id.amountEditText)
                                        ?.getValue().toString()
                                updateAmountLimitsColor()
                            }

                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }
                        })

                    // With no currency field, the account currency is shown as fixed text and the
                    // panel's click handler is removed, so no picker can open.
                    if (currencyField != null) {
                        setupCurrencyPicker(layout, currencyField)
                    } else {
                        layout.findViewById<ImageView>(R.id.currencyArrowView).visibility =
                            View.INVISIBLE
                        layout.findViewById<LinearLayout>(R.id.currencyPanelView)
                            .setOnClickListener(null)
                        layout.findViewById<TextView>(R.id.currencyView).text = accountCurrency
                    }
                    view?.findViewById<LinearLayout>(R.id.amountLayout)?.addView(layout)

                    updateAmountLimitsColor()
                }
        }
    }

    /**
     * The skeleton is built once per view and then shown again on later calls; it covers
     * parentView until hideSkeleton.
     */
    override fun showSkeleton() {
        if (loadingDialog == null) {
            val skeletonBuilder = Skeleton.bind(requireView().findViewById<FrameLayout>(R.id.parentView))
            skeletonBuilder.color(R.color.white)
            skeletonBuilder.setLayout(R.layout.fragment_welcome_deposit_skeleton)
            loadingDialog = skeletonBuilder.build()
        }
        loadingDialog?.show()
    }

    override fun onPaymentMethodPicked(recentMethod: RecentMethodDetails?) {
        hideMethodDetailsError()
        presenter.setRecentMethod(recentMethod)
    }

    /**
     * All four names ("number", "cvv", "holder", "expire_date") must be present; a missing one
     * makes !! throw a NullPointerException. The layout puts the number at full width, then expiry
     * and CVV side by side, then the holder name. Each half of the row has width 0 and weight 1,
     * so the two halves split the row equally.
     */
    override fun showCardFields(fields: List<CardField>) {
        val cardNumberField = findFieldByName(fields, "number")
        val numberHolder =
            createFieldView(cardNumberField!!)

        val cvvField = findFieldByName(fields, "cvv")
        val cvvHolder = createFieldView(cvvField!!)

        val holderNameField = findFieldByName(fields, "holder")
        val cardholderNameHolder = createFieldView(holderNameField!!)

        val expireDateField = findFieldByName(fields, "expire_date")
        val expireDateHolder = createFieldView(expireDateField!!)

        val twoCol = LinearLayout(requireContext())
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        twoCol.layoutParams = params
        twoCol.orientation = LinearLayout.HORIZONTAL
        expireDateHolder.view.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1.0f
        }
        cvvHolder.view.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            weight = 1.0f
        }

        twoCol.addView(expireDateHolder.view)
        twoCol.addView(cvvHolder.view)

        requireView().findViewById<LinearLayout>(R.id.tradingDetailsLayout)
            ?.addView(numberHolder.view)
        requireView().findViewById<LinearLayout>(R.id.tradingDetailsLayout)
            ?.addView(twoCol)
        requireView().findViewById<LinearLayout>(R.id.tradingDetailsLayout)
            ?.addView(cardholderNameHolder.view)
    }

    override fun hideSkeleton() {
        loadingDialog?.hide()
    }

    /**
     * Like showRecentMethodFields, this appends without clearing, and each field is registered in
     * viewHolderMap for error routing.
     */
    override fun showTradingFields(fields: List<CardField>) {
        for (field in fields) {
            val holder = createFieldView(field)
            requireView().findViewById<LinearLayout>(R.id.tradingDetailsLayout)
                ?.addView(holder.view)
        }
    }

    override fun finish() {
        (context as? HostActivity)?.finish()
    }

    /**
     * The details text is hidden when the description is empty.
     */
    override fun showMethodDetails(desc: String) {
        requireView().findViewById<TextView>(R.id.methodDetailsTextView)?.apply {
            text = desc
        }
        requireView().findViewById<TextView>(R.id.methodDetailsTextView)?.apply {
            ViewUtils.setVisible(this, desc.isNotEmpty())
        }
    }

    /**
     * The method icon and name are set twice: once for the settings page header and once for the
     * fields page (the fields_ ids).
     */
    override fun showMethodHeader(method: PaymentMethodModel) {
        view?.findViewById<ImageView>(R.id.methodIconView)
            ?.setImageResource(method.getLogoRes())
        view?.findViewById<TextView>(R.id.methodNameView)?.text = method.description

        view?.findViewById<TextView>(R.id.headerView)?.text =
            getString(R.string.payment_view_extra_fields_description, method.description)

        view?.findViewById<TextView>(R.id.fields_methodNameView)?.text = method.description
        view?.findViewById<ImageView>(R.id.fields_methodIconView)
            ?.setImageResource(method.getLogoRes())
    }

    /**
     * Empties both field containers and hides the recent-method one. showRecentMethodFields shows
     * it again only when it gets a non-empty list.
     */
    override fun clearFields() {
        view?.findViewById<LinearLayout>(R.id.tradingDetailsLayout)?.removeAllViews()
        view?.findViewById<LinearLayout>(R.id.recentMethodTradingDetailsLayout)?.removeAllViews()
        view?.findViewById<LinearLayout>(R.id.recentMethodTradingDetailsLayout)?.apply {
            ViewUtils.setVisible(
                this,
                false
            )
        }
    }

    private fun clearCurrencyError() {
    }

    private fun updateAmountLimitsColor() {
        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.textAmountLayout)
            ?.findViewById<TextView>(R.id.amountLimitsView)?.let { textView ->
                textView.setTextColor(getThemeColor(requireContext(), android.R.attr.textColorSecondary))
            }
    }

    /**
     * With one caption or none, the picker is disabled. Otherwise captions and values are paired
     * by position, and zip stops at the shorter list: captions of "US Dollar" and "Euro" with
     * values "USD" and "EUR" give two items.
     */
    private fun setupCurrencyPicker(layout: View?, currencyField: CurrencyField) {

        layout?.findViewById<TextView>(R.id.currencyView)?.text = currencyField.value
        if (currencyField.captions.size <= 1) {
            layout?.findViewById<ImageView>(R.id.currencyArrowView)?.visibility = View.INVISIBLE
            layout?.findViewById<LinearLayout>(R.id.currencyPanelView)?.setOnClickListener(null)
        } else {
            val items = ArrayList(currencyField.captions zip currencyField.values)
                .mapTo(ArrayList<SymbolItem>(currencyField.captions.size)) { pair ->
                    SymbolItem(pair.first, pair.second)
                }
            layout?.findViewById<ImageView>(R.id.currencyArrowView)?.visibility = View.VISIBLE
            layout?.findViewById<LinearLayout>(R.id.currencyPanelView)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The dialog gets requestCode as its item tag; onItemSelected(Int, Any)
                        // accepts only picks carrying that tag.
                        val dialog = ListDialog.newInstance(
                            getString(R.string.deposit_view_title_currencies),
                            items,
                            requestCode
                        )
                        dialog.setTargetFragment(this@DepositFragment, requestCode)
                        dialog.show(parentFragmentManager, ListDialog::class.java.simpleName)
                    }
                })
        }
    }

    /**
     * Every dynamic field view passes through here so it can be found by name when showErrors or
     * onBackPressed walks viewHolderMap.
     */
    private fun createFieldView(field: CardField): ViewWithMessage {
        val fieldView = FieldViewFactory.create(requireContext(), field)
        this.viewHolderMap[field.name] = fieldView
        return fieldView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Undoes the window flag set in onViewCreated and hides the keyboard. It destroys the
     * presenter and drops the skeleton so neither outlives this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        activity?.let { it.hideKeyboard() }
        presenter.destroy()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        updateTitleForPaymentType()
    }

    /**
     * The presenter's state is nested under the "presenter" key, which onViewCreated reads back
     * and passes to initialize.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val presenterBundle = Bundle()
        presenter.saveState(presenterBundle)
        outState.putBundle("presenter", presenterBundle)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps preview
        // while the payment form is shown.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // The view is attached before initialize, so the presenter can call back into this
        // fragment while it initializes.
        presenter.attachView(this)
        presenter.initialize(savedInstanceState?.getBundle("presenter"))
        updateAccountTitle()

        view.findViewById<ProgressButton>(R.id.applyFieldsButton)?.setOnClickListener {
            presenter.onFieldsChanged()
        }
        view.findViewById<ConstraintLayout>(R.id.selectMethodView)?.setOnClickListener {
            presenter.retryDefaultMethod()
        }
        view.findViewById<LinearLayout>(R.id.methodDetailsErrorView)?.setOnClickListener {
            presenter.reportMethodDetailsEdit()
        }
        // The keyboard is hidden before submitting so it does not cover the result the presenter
        // shows next.
        view.findViewById<ProgressButton>(R.id.nextButton)?.setOnClickListener {
            activity?.let { it.hideKeyboard() }
            presenter.submitDeposit()
        }
    }

    /**
     * Labels the account as the destination for deposits and the source for withdrawals.
     */
    private fun updateAccountTitle() {
        when (paymentType) {
            PaymentType.DEPOSIT -> view?.findViewById<TextView>(R.id.accountTitleView)
                ?.setText(R.string.payment_view_settings_label_to_account)
            PaymentType.WITHDRAWAL -> view?.findViewById<TextView>(R.id.accountTitleView)
                ?.setText(R.string.payment_view_settings_label_from_account)
        }
    }

    /**
     * The banner is tappable, and its click reports a method-details edit to the presenter (see
     * onViewCreated).
     */
    private fun showMethodDetailsError() {
        requireView().findViewById<LinearLayout>(R.id.methodDetailsErrorView)?.apply {
            ViewUtils.setVisible(this, true)
        }
    }

    private fun hideMethodDetailsError() {
        requireView().findViewById<LinearLayout>(R.id.methodDetailsErrorView)?.apply {
            ViewUtils.setVisible(this, false)
        }
    }

    override fun onMethodRemoved(methodId: Int) {
        presenter.onRecentMethodRemoved(methodId)
    }

    /**
     * Any payment type other than DEPOSIT is tracked as a withdrawal failure.
     */
    private fun trackFailure(message: String) {
        if (paymentType == PaymentType.DEPOSIT) {
            AnalyticsTracker2.trackEvent(DepositFailEvent(message))
        } else {
            AnalyticsTracker2.trackEvent(WithdrawalFailEvent(message))
        }
    }

    private fun setProgressOverlay(visible: Boolean) {
        view?.findViewById<View>(R.id.overlayLayout)?.let {
            ViewUtils.setVisible(it, !visible)
        }
    }

    /**
     * The account field gets a fixed "empty account" validation text, whatever message the
     * presenter sent.
     */
    private fun showAccountError() {
        view?.findViewById<TextView>(R.id.accountNumberView)?.let {
            it.error = getString(R.string.error_validation_account_name_empty)
        }
    }

    /**
     * Looks only inside amountPickerLayout, so the message appears only while the invoice picker
     * from showInvoicePicker is in place. It is hidden again when an invoice is picked.
     */
    private fun showAmountError(message: String) {
        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.amountPickerLayout)
            ?.findViewById<TextView>(R.id.amountErrorView)?.apply {
                text = message
            }

        view?.findViewById<LinearLayout>(R.id.amountLayout)
            ?.findViewById<LinearLayout>(R.id.amountPickerLayout)
            ?.findViewById<TextView>(R.id.amountErrorView)?.apply {
                ViewUtils.setVisible(this, true)
            }
    }

    /**
     * Opens the crypto deposit screen and then closes this one, so back does not return here.
     */
    override fun navigateBack() {
        navigator.openCryptoDeposit(requireActivity())
        finish()
    }

    /**
     * Launches the KYC web flow tagged with this screen as its origin, then closes this screen.
     */
    override fun openKycWeb() {
        KYCWebActivity.launch(
            requireActivity(),
            origin = ScreenName.FINANCIAL_OPERATION
        )
        finish()
    }

    /**
     * Applies a currency pick only when the tag matches requestCode and the picked model is a
     * String. It updates the shown code and then tells the presenter.
     */
    override fun onItemSelected(itemTag: Int, itemModel: Any) {
        if (itemTag == requestCode) {
            (itemModel as? String)?.let { code ->
                view?.findViewById<LinearLayout>(R.id.amountLayout)
                    ?.findViewById<LinearLayout>(R.id.textAmountLayout)
                    ?.findViewById<TextView>(R.id.currencyView)?.let {
                        it.text = code
                    }
                presenter.setCurrency(code)
            }
        }
    }
}
