package unnamed

import java.io.File

/**
 * The web page of a deposit (the payment provider's form), which can also save files the page
 * offers.
 */
interface DepositView : ErrorView {
    fun loadPage(model: PaymentWebModel)

    fun showLoading()

    fun hideLoading()

    fun onFileChosenForSave(file: File)
}
