package unnamed

/**
 * The payment-method picker.
 */
interface PaymentMethodsView : ErrorView {

    fun showLoading()

    fun hideLoading()

    fun populate(methods: List<PaymentMethodModel>)

    /**
     * The user picked [method].
     */
    fun showMethod(method: PaymentMethodModel)
}
