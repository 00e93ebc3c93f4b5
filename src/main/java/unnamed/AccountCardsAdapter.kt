/*
 * Adapter delegate that renders AccountSection.ActionsSection items as account cards showing
 * number, name, balance, operations, demo label and an orders button. Click listeners live on the
 * adapter and are read only when a click happens, so they can be set or replaced after cards are
 * bound. Each view holder keeps one subscription to the card's limit, which live-updates the
 * orders button and is disposed on rebind. bindCallback runs after every bind with the item view
 * and position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.presentation.account.accounts.operations.OperationsLayout
import com.miralio.trader.watch.R
import kotlin.math.min
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class AccountCardsAdapter : BaseListAdapter<List<Any>>() {

    /**
     * Null listeners make the matching clicks do nothing.
     */
    var cardClickListener: ((View, AccountSection.ActionsSection) -> Unit)? = null
    var ordersClickListener: ((View, AccountSection.ActionsSection) -> Unit)? = null
    var operationClickListener: ((BaseModel) -> Unit)? = null

    /**
     * Defaults to a no-op.
     */
    var bindCallback: (View, Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(
                R.layout.list_item_account_card, container, false)
        return AccountCardViewHolder(view)
    }

    override fun isForViewType(list: List<Any>, position: Int): Boolean {
        val item = list[position]
        return item is AccountSection.ActionsSection
    }

    override fun onBindViewHolder(list: List<Any>, position: Int, vh: RecyclerView.ViewHolder) {
        val holder = vh as AccountCardViewHolder
        // The cast relies on isForViewType having accepted only ActionsSection items for this
        // delegate.
        val item = list[position] as AccountSection.ActionsSection
        holder.bind(item)
        bindCallback(holder.getItemView(), position)
    }

    inner class AccountCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var disposable: Disposable? = null

        fun getItemView() = itemView

        fun bind(card: AccountSection.ActionsSection) {
            // Holders are reused, so the previous card's subscription must be dropped or its limit
            // updates would overwrite this card's orders button.
            disposable?.dispose()
            val account = card.account
            // Non-partner cards show "#number" and "PLATFORM: name", where the name falls back to
            // the account type name if it is null, empty or equal to the number.
            if (account.accountType != AccountType.Partner) {
                itemView.findViewById<TextView>(R.id.numberView).text = "#${account.number}"
                itemView.findViewById<TextView>(R.id.nameView).text =
                        StringBuilder()
                                .append(account.platform.id.toUpperCase())
                                .append(": ")
                                .append(account.name.takeIf { it?.isNotEmpty() == true && it != account.number }
                                        ?: account.accountType.getAccountTypeName(itemView.context))
                                .toString()
            } else {
                // Partner cards leave the number view empty and show the number in the name view
                // instead.
                itemView.findViewById<TextView>(R.id.numberView).text = ""
                itemView.findViewById<TextView>(R.id.nameView).text = "#${account.number}"
            }

            itemView.findViewById<TextView>(R.id.amountView).text =
                    account.displayedBalance.toMoneyFormatWithCurrency(account.currency)

            itemView.setOnClickListener { cardClickListener?.invoke(getItemView(), card) }

            itemView.findViewById<TextView>(R.id.ordersButton).run {
                setOnClickListener { ordersClickListener?.invoke(getItemView(), card) }
            }

            itemView.findViewById<OperationsLayout>(R.id.operationsLayout)!!.setOperations(card.getItems())
            itemView.findViewById<OperationsLayout>(R.id.operationsLayout)!!.onOperationClickAction = operationClickListener

            itemView.findViewById<TextView>(R.id.demoView).setVisible(account.isDemo)
            // Partner accounts label the amount as balance, others as equity.
            itemView.findViewById<TextView>(R.id.amountLabelView).setText(
                    if (card.account.accountType == AccountType.Partner)
                        R.string.account_cards_view_label_balance
                    else
                        R.string.account_cards_view_label_equity)

            // Initial visibility comes from the limit's current value; a null limit or value hides
            // the button.
            itemView.findViewById<TextView>(R.id.ordersButton).visibility =
                    if (card.limit?.value?.let { it > 0 } ?: false) View.VISIBLE else View.GONE

            // Stays null when the card has no limit; otherwise updates run on the main thread.
            disposable = card.limit
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe { count ->
                        getItemView().findViewById<TextView>(R.id.ordersButton).run {
                            visibility = if (count > 0) View.VISIBLE else View.GONE
                            // Counts above 100 are capped: 150 shows the label with 100 plus "+",
                            // while 100 shows 100 alone.
                            text = StringBuilder()
                                    .append(itemView.context.getString(R.string.account_cards_view_button_orders, min(100, count)))
                                    .append(if (count > 100) "+" else "")
                                    .toString()
                        }
                    }
        }

    }

}
