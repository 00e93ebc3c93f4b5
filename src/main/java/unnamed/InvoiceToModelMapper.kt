/*
 * Adapts invoice-to-model conversion to an RxJava Function for use in map chains.
 */
package unnamed

import com.miralio.android.pa.domain.model.Invoice
import io.reactivex.functions.Function

object InvoiceToModelMapper : Function<Invoice, InvoiceModel> {
    override fun apply(invoice: Invoice) = ModelMapper.mapInvoice(invoice)
}
