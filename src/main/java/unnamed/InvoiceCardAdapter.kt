/*
 * Shows bank-card invoices in a RecyclerView, one row each with the amount and currency, a short
 * date and time, and the card number. Row taps are reported through an optional callback.
 * Replacing items redraws the whole list, and each holder formats dates with its own
 * locale-default formatter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_bank_card_invoice.view.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections

internal class InvoiceCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<BankCardInvoice> = Collections.emptyList()
        set(value) {
            field = value
            // Every assignment rebinds all rows, with no diffing, even when the new list equals
            // the old one.
            notifyDataSetChanged()
        }

    var onItemClick: ((BankCardInvoice) -> Unit)? = null

    internal inner class InvoiceCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created once per holder and reused for each row it binds.
         */
        val dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

        fun bind(bankCardInvoice: BankCardInvoice) {
            with(itemView) {
                amountView.text =
                    DisplayFormats.toMoneyFormatWithCurrency(bankCardInvoice.amount, bankCardInvoice.currency)

                dateView.text = dateFormat.format(bankCardInvoice.date)

                cardNumberView.text = bankCardInvoice.cardNumber

                // The callback is read at click time, so an onItemClick set after binding still
                // applies; while it is null, taps do nothing.
                setOnClickListener { onItemClick?.invoke(bankCardInvoice) }
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * The cast holds because onCreateViewHolder only ever creates InvoiceCardViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InvoiceCardViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        InvoiceCardViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_bank_card_invoice,
                    parent,
                    false)
        )
}
