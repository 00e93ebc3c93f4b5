package unnamed

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Named

/**
 * Fills the deposit / withdrawal form (DepositFragment, a PaymentView) for one account: the
 * account, the payment method (the last one used, else the first one offered, else the user
 * picks one), the method's fields (GetPaymentMethods, turned into fields by FieldFactory) and the
 * amount's limits. On submit every field is validated (PaymentFieldValidator); errors go back to
 * the form by field name, the method's own fields being edited on the form's second page. A valid
 * form goes to the DepositListener (PaymentConfirmationPresenter), which creates the invoice and
 * moves on to its confirmation.
 */
class PaymentFormPresenter @Inject constructor(
    private val paymentType: PaymentType,
    @Named("accountNumber") private val accountNumber: String,
    private val getAccount: GetAccountUseCase,
    private val getRecentMethods: PaymentMethodsUseCase,
    private val getPaymentMethods: GetPaymentMethodsUseCase,
    private val getFields: GetPaymentMethods,
    private val validator: PaymentFieldValidator,
    private val depositListener: DepositListener
) : BasePresenter<PaymentView>() {

    private var account: AccountModel? = null

    private var method: PaymentMethodModel? = null

    /** Set while the form was filled from a recently used method; its id goes with the invoice. */
    private var recentMethod: RecentMethodDetails? = null

    private var fields: List<CardField> = emptyList()

    /**
     * A saved form comes back with its method and the values entered; otherwise the default
     * method is looked up.
     */
    fun initialize(state: Bundle?) {
        if (paymentType == PaymentType.WITHDRAWAL) {
            view.showBanners()
        }
        loadAccount()
        val saved = state?.getSerializable(KEY_CONTEXT) as? PaymentContext
        if (saved != null) {
            method = saved.method
            fields = saved.fields
            showMethod(saved.method, saved.fields)
        } else {
            loadDefaultMethod()
        }
    }

    fun saveState(bundle: Bundle) {
        method?.let { bundle.putSerializable(KEY_CONTEXT, PaymentContext(it, fields)) }
    }

    private fun loadAccount() {
        getAccount.execute(GetAccountUseCase.Params(accountNumber))
            .firstOrError()
            .subscribe({
                account = it
                view.showAccount(it)
            }, { onOuterError(it, ErrorShowType.FULLSCREEN) { loadAccount() } })
            .attachToLifecycle(this, "account")
    }

    /**
     * The last used method comes first; without one, the first offered method; without any, the
     * user is asked to pick one.
     */
    private fun loadDefaultMethod() {
        view.showSkeleton()
        getRecentMethods.execute(PaymentMethodsUseCase.Param(paymentType, accountNumber))
            .firstOrError()
            .subscribe({ recent ->
                val last = recent.firstOrNull()
                if (last != null) {
                    view.hideSkeleton()
                    setRecentMethod(last)
                } else {
                    loadFirstMethod()
                }
            }, {
                view.hideSkeleton()
                onOuterError(it, ErrorShowType.FULLSCREEN) { loadDefaultMethod() }
            })
            .attachToLifecycle(this, "method")
    }

    private fun loadFirstMethod() {
        getPaymentMethods.execute(GetPaymentMethodsUseCase.Param(paymentType, accountNumber))
            .firstOrError()
            .doFinally { view?.hideSkeleton() }
            .subscribe({ methods ->
                val first = methods.firstOrNull()
                if (first != null) selectMethod(first) else view.showEditAccountDialog(accountNumber)
            }, { onOuterError(it, ErrorShowType.FULLSCREEN) { loadDefaultMethod() } })
            .attachToLifecycle(this, "method")
    }

    /** A method picked from the list of all methods; null (the list was closed) changes nothing. */
    fun selectMethod(method: PaymentMethodModel?) {
        method ?: return
        recentMethod = null
        loadFields(method, null)
    }

    /** A recently used method, with the values it was used with; null changes nothing. */
    fun setRecentMethod(recent: RecentMethodDetails?) {
        recent ?: return
        recentMethod = recent
        loadFields(recent.paymentMethod, recent.id)
    }

    /** When the removed method is the one in the form, the form falls back to its plain method. */
    fun onRecentMethodRemoved(methodId: Int) {
        if (recentMethod?.id == methodId) {
            recentMethod = null
            method?.let { loadFields(it, null) }
        }
    }

    private fun loadFields(method: PaymentMethodModel, recentId: Int?) {
        this.method = method
        view.showLoading()
        getFields.execute(GetPaymentMethods.Params(paymentType, method.id, accountNumber, recentId))
            .firstOrError()
            .map { properties -> properties.map { FieldFactory.createField(it) } }
            .doFinally { view?.hideLoading() }
            .subscribe({
                fields = it
                showMethod(method, it)
            }, { view.showPaymentError(method.name) })
            .attachToLifecycle(this, "fields")
    }

    /**
     * The amount (or the invoice to pay, where the method lists invoices) and its currency stay on
     * the first page; the card fields and the method's other fields go to the second.
     */
    private fun showMethod(method: PaymentMethodModel, fields: List<CardField>) {
        view.showMethodHeader(method)
        view.showMethodDetails(method.term)
        view.clearFields()
        val invoicePicker = fields.firstOrNull { it is BankCardInvoicePickerField } as? BankCardInvoicePickerField
        val amountField = fields.firstOrNull { it.name == AMOUNT } as? FormTextField
        val currencyField = fields.firstOrNull { it.name == CURRENCY && it !is BankCardInvoicePickerField } as? CurrencyField
        if (invoicePicker != null) {
            view.showInvoicePicker(invoicePicker)
        } else if (amountField != null) {
            view.showAmountField(amountField, currencyField, account?.currency ?: method.currency)
        }
        view.showLimits(limitOf(method, currencyField))
        val methodFields = fields.filter { it !== invoicePicker && it !== amountField && it !== currencyField }
        val cardFields = methodFields.filter { it.name in CARD_FIELDS }
        if (cardFields.size == CARD_FIELDS.size) {
            view.showCardFields(cardFields)
        }
        view.showTradingFields(if (cardFields.size == CARD_FIELDS.size) methodFields - cardFields else methodFields)
        recentMethod?.let { recent ->
            view.showRecentMethodFields(recent.showValues.map { (name, value) ->
                FormTextField(name = name, title = name, value = value, isRequired = false, maxLength = null)
            })
        }
    }

    private fun limitOf(method: PaymentMethodModel, currencyField: CurrencyField?) =
        LimitModel(method.minLimit, method.maxLimit, currencyField?.value ?: method.currency)

    /** Back from the second page: the form is drawn again with the values entered so far. */
    fun refreshFields() {
        method?.let { showMethod(it, fields) }
    }

    fun setInvoiceId(invoiceId: String) {
        fields.filterIsInstance<BankCardInvoicePickerField>().forEach { it.value = invoiceId }
    }

    fun setCurrency(currency: String) {
        val currencyField = fields.firstOrNull { it.name == CURRENCY && it !is BankCardInvoicePickerField } as? CurrencyField
        currencyField?.value = currency
        method?.let { view.showLimits(limitOf(it, currencyField)) }
    }

    /** The method's details are edited on the second page. */
    fun reportMethodDetailsEdit() {
        view.showNextPage()
    }

    /** Lets the user pick the method again: the recent ones first, and from there all of them. */
    fun retryDefaultMethod() {
        view.showAccountDialog(accountNumber)
    }

    /** The second page's apply: the whole form is checked and sent. */
    fun onFieldsChanged() {
        submitDeposit()
    }

    fun submitDeposit() {
        val account = account ?: return
        val method = method ?: return
        val errors = validate(method)
        if (errors.isNotEmpty()) {
            if (errors.keys.any { it !in FIRST_PAGE_FIELDS }) {
                view.showNextPage()
            }
            view.showErrors(errors)
            return
        }
        val entered = fields.filter { !it.value.isNullOrEmpty() }
        val values: Map<String, Any> = entered.associate { it.name to it.value!! }
        val details = entered.map { ConfirmationDetail(it.title, it.value!!) }
        view.showLoading()
        depositListener.createInvoice(account, method, values, details, recentMethod?.id)
            .doFinally { view?.hideLoading() }
            .subscribe({}, {
                if (it is ValidationException && it.errors.isNotEmpty()) view.showErrors(it.errors) else onOuterError(it)
            })
            .attachToLifecycle(this, "invoice")
    }

    /** Field name to message, in field order; an amount outside the method's limits included. */
    private fun validate(method: PaymentMethodModel): Map<String, String> {
        val errors = LinkedHashMap<String, String>()
        fields.forEach { field ->
            val status = validator.validate(field)
            if (!status.valid) {
                errors[field.name] = status.localizedErrorMessage ?: status.errorMessage.orEmpty()
            }
        }
        val amount = fields.firstOrNull { it.name == AMOUNT }?.value?.toDoubleOrNull()
        if (amount != null && !errors.containsKey(AMOUNT) && (amount < method.minLimit || amount > method.maxLimit)) {
            errors[AMOUNT_LIMITS] = ""
        }
        return errors
    }

    companion object {
        private const val KEY_CONTEXT = "payment_context"
        private const val AMOUNT = "amount"
        private const val CURRENCY = "currency"
        private const val AMOUNT_LIMITS = "amount_limits"
        private val CARD_FIELDS = listOf("number", "cvv", "holder", "expire_date")
        private val FIRST_PAGE_FIELDS = listOf(AMOUNT, CURRENCY, AMOUNT_LIMITS, "invoice_id", "account")
    }
}
