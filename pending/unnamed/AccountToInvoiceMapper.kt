package unnamed

import com.miralio.android.pa.domain.model.Account

object AccountToInvoiceMapper : a23<Account, AccountModel> {
    /**
     * Delegates to ModelMapper.mapAccount; InvoiceUseCase applies it before pairing.
     */
    override fun apply(account: Account) = ModelMapper.mapAccount(account)
}
