/*
 * Binds payment-method rows inside a list whose data is a mixed List<Any>. isForViewType claims
 * positions holding a PaymentMethodModel. onCreateViewHolder inflates the row, and
 * onBindViewHolder casts the item and fills the row through PaymentMethodViewHolder. A tap passes
 * that row's model to onItemClickListener when one is set.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_payment_method.view.*

class PaymentMethodAdapter : BaseListAdapter<List<Any>>() {
    var onItemClickListener: ((PaymentMethodModel) -> Unit)? = null

    override fun isForViewType(item: List<Any>, position: Int): Boolean {
        return item[position] is PaymentMethodModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): PaymentMethodViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_method, parent, false)
        return PaymentMethodViewHolder(v)
    }

    override fun onBindViewHolder(data: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        val method = data[position] as PaymentMethodModel
        (holder as PaymentMethodViewHolder).bindPaymentMethod(method)
        // The listener property is read at click time, so a listener assigned after binding still
        // receives taps.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(method) }
    }

    class PaymentMethodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindPaymentMethod(item: PaymentMethodModel) {
            // The range text is still filled in, but it is hidden when minLimit equals maxLimit.
            ViewUtils.setVisible(itemView.methodLimitsAmountView, item.minLimit != item.maxLimit)
            itemView.methodLimitsAmountView.text =
                    DisplayFormats.toMoneyFormat(item.minLimit) + " \u2013 " + DisplayFormats.toMoneyFormatWithCurrency(item.maxLimit, item.currency)
            itemView.methodNameView.text = item.description
            // A termSeconds of 0 shows instant, and up to 86400 shows the within-hour label.
            // Anything larger shows whole days by integer division, so 200000 gives 2.
            itemView.methodPeriodView.text =
                    if (item.termSeconds == 0L)
                        itemView.context.getString(R.string.payment_view_label_instant)
                    else if (item.termSeconds <= 24 * 3600)
                        itemView.context.getString(R.string.payment_view_label_within_hour)
                    else
                        itemView.context.getString(R.string.payment_view_label_days, item.termSeconds / 24 / 3600)

            itemView.methodIconView.setImageResource(item.getLogoRes())

            // Warning and period are mutually exclusive: a method with required fields shows the
            // warning in place of its period.
            ViewUtils.setVisible(itemView.warningView, item.hasRequiredFields())
            ViewUtils.setVisible(itemView.methodPeriodView, !item.hasRequiredFields())
        }

    }
}
