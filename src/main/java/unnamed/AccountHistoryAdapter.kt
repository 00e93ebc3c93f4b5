/*
 * Displays each Order element of a grouped account-history list as one row, showing its close
 * time, profit with the adapter's currency, a title and, for trading orders, a buy/sell line.
 * isForViewType claims only positions whose element is an Order, and onBindViewHolder casts on
 * that basis before handing the order to the holder's bind. Binding splits on isRegular. Trading
 * orders get a "closed" title with symbol, an optional tp/sl/so reason and a colored volume line.
 * Other orders get a deposit or withdrawal title by profit sign, or a label chosen by order type.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.Order.Type.*
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_account_history.view.*
import java.util.Date

/**
 * currency is appended after every formatted profit amount, separated by one space.
 */
class AccountHistoryAdapter(val currency: String) : BaseListAdapter<List<GroupedItem<*>>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_account_history, parent, false)

        return AccountHistoryViewHolder(view)
    }

    override fun isForViewType(items: List<GroupedItem<*>>, position: Int): Boolean {
        return items[position].getElement() is Order
    }

    override fun onBindViewHolder(items: List<GroupedItem<*>>, position: Int, holder: RecyclerView.ViewHolder) {
        // The unchecked cast relies on isForViewType having accepted this position; any non-Order
        // element here throws ClassCastException.
        val order = items[position].getElement() as Order
        (holder as AccountHistoryViewHolder).bind(order)
    }

    inner class AccountHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(order: Order) {
            itemView.dateView.text = formatDate(order.closeTime)
            itemView.amountView.text = "${order.profit.toProfitFormat()} ${currency}"
            // Holders are reused, so descView is cleared on every bind; non-regular rows never set
            // it again and would otherwise show a previous row's buy/sell text.
            itemView.descView.text = null

            if (order.isRegular()) {
                itemView.typeView.text = buildString {
                    append(itemView.context.getString(R.string.account_open_orders_view_text_closed)).append(" ")
                            .append(order.symbol.toSymbolFormat(itemView.context))

                    // Checks are plain substring matches tried in order, so a comment containing
                    // both "tp" and "sl" is labeled by tp, and a comment with none of them appends
                    // nothing.
                    append(
                            when {
                                "tp" in order.comment -> " (${itemView.context.getString(R.string.account_details_view_label_by_tp)})"

                                "sl" in order.comment -> " (${itemView.context.getString(R.string.account_details_view_label_by_sl)})"

                                "so" in order.comment -> " (${itemView.context.getString(R.string.account_details_view_label_by_so)})"

                                else -> ""
                            }
                    )
                }

                itemView.descView.text =
                        when {
                            // Buy is tested before sell; a type that is neither leaves descView
                            // null.
                            order.resolveType().isBuyType -> itemView.context.getString(
                                R.string.account_open_orders_view_text_buy,
                                toFixedTwoDecimals(order.volume)
                            )
                            order.resolveType().isSellType -> itemView.context.getString(
                                R.string.account_open_orders_view_text_sell,
                                toFixedTwoDecimals(order.volume)
                            )
                            else -> null
                        }
                // Any type that is not a buy type, including one that is neither buy nor sell,
                // gets the danger color.
                itemView.descView.setTextColor(
                    ContextCompat.getColor(itemView.context,
                        if (order.resolveType().isBuyType) R.color.blue_0376bc else R.color.c_danger
                    )
                )
            } else {
                // Balance operations are titled by profit sign only; a profit of exactly 0 is
                // shown as a withdrawal.
                when {
                    order.isBalanceOperation() -> itemView.typeView.text =
                            itemView.context.getString(
                                if (order.profit > 0) {
                                    R.string.account_history_view_text_type_deposit
                                } else {
                                    R.string.account_history_view_text_type_withdrawal
                                }
                            )

                    else -> itemView.typeView.text = typeLabelRes(order.resolveType())?.let(itemView.context::getString)
                }
            }
        }
        /**
         * Maps non-trading order types to title strings; any type not listed yields null, so
         * typeView is left empty rather than showing a stale title.
         */
        private fun typeLabelRes(type: Order.Type): Int? {
            return when(type) {
                Credit -> R.string.account_history_view_text_type_credit
                Charge -> R.string.account_history_view_text_type_charges
                Correction -> R.string.account_history_view_text_type_correction
                Bonus -> R.string.account_history_view_text_type_bonus
                Commission -> R.string.account_history_view_text_type_commission
                DailyCommission -> R.string.account_history_view_text_type_daily_commission
                MonthlyCommission -> R.string.account_history_view_text_type_monthly_commission
                DailyAgentCommission -> R.string.account_history_view_text_type_daily_agent_commission
                MonthlyAgentCommission -> R.string.account_history_view_text_type_monthly_agent_commission
                AccrualAnnualInterest -> R.string.account_history_view_text_type_accrual_annual_interest
                Dividend -> R.string.account_history_view_text_type_dividend
                FrankedDividend -> R.string.account_history_view_text_type_franked_dividend
                Tax -> R.string.account_history_view_text_type_tax
                AgentCommission -> R.string.account_history_view_text_type_agent_commission
                SoCompensation -> R.string.account_history_view_text_type_so_compensation
                else -> null
            }
        }

        /**
         * Day-first pattern with a 24-hour clock and seconds, each field zero-padded to two digits
         * except the four-digit year.
         */
        private val dateFormat: String = "dd.MM.yyyy HH:mm:ss"

        /**
         * Date(Long) treats the timestamp as milliseconds since the epoch, so closeTime must be in
         * milliseconds; the result uses the device's default time zone.
         */
        private fun formatDate(timestamp: Long): CharSequence {
            return DateFormat.format(dateFormat, Date(timestamp))
        }
    }
}
