package unnamed

import com.miralio.android.pa.domain.model.Invoice

object InvoiceToModelMapper : a23<Invoice, InvoiceModel> {
    /**
     * Delegates to ModelMapper.mapInvoice; this is the first step of InvoiceUseCase's chain.
     */
    override fun apply(invoice: Invoice) = ModelMapper.mapInvoice(invoice)
}
