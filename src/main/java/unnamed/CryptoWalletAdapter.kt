/*
 * A delegate that claims TradingSection rows and binds each one into a wallet card. The owner's
 * callbacks are stored in fields. The click lambdas read them when a click happens, while the
 * operation listener is copied onto the layout at each bind. Every bind first runs the bind
 * callback with the row view and position, then fills the card.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.account.accounts.operations.OperationsLayout
import com.miralio.trader.watch.R

/**
 * The active crypto wallet's card in the account cards pager (an AccountSection.TradingSection):
 * its balance, an info button and its operations. Beside NonActiveCryptoWalletAdapter, which shows
 * the wallet before it is activated.
 */
class CryptoWalletAdapter : BaseListAdapter<List<Any>>() {

    /**
     * The no-op default lets binding work before setBindCallback is called.
     */
    private var bindCallback: (View, Int) -> Unit = { _, _ -> }
    /**
     * Null until set; clicks before then do nothing.
     */
    private var infoClickListener: (() -> Unit)? = null
    private var operationClickListener: ((BaseModel) -> Unit)? = null
    private var accountClickListener: ((View, AccountModel) -> Unit)? = null

    fun setBindCallback(callback: (View, Int) -> Unit) {
        bindCallback = callback
    }

    fun setInfoClickListener(listener: () -> Unit) {
        infoClickListener = listener
    }

    fun setOperationClickListener(listener: (BaseModel) -> Unit) {
        operationClickListener = listener
    }

    fun setAccountClickListener(listener: (View, AccountModel) -> Unit) {
        accountClickListener = listener
    }

    /**
     * It claims rows by type alone, so an earlier-registered delegate that also claims
     * TradingSection rows would take them first.
     */
    override fun isForViewType(list: List<Any>, position: Int): Boolean =
        list[position] is AccountSection.TradingSection

    override fun onCreateViewHolder(container: ViewGroup): RecyclerView.ViewHolder =
        CryptoWalletViewHolder(
            LayoutInflater.from(container.context).inflate(R.layout.list_item_crypto_wallet, container, false)
        )

    override fun onBindViewHolder(list: List<Any>, position: Int, vh: RecyclerView.ViewHolder) {
        val holder = vh as CryptoWalletViewHolder
        // This runs before bind, so bind overwrites anything the callback sets on the same views.
        bindCallback(holder.itemView, position)
        holder.bind(list[position] as AccountSection.TradingSection)
    }

    inner class CryptoWalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(card: AccountSection.TradingSection) {
            val account = card.account
            // The name is always the same string resource, whatever the account.
            itemView.findViewById<TextView>(R.id.nameView).setText(R.string.account_cards_view_label_bitcoin)
            itemView.findViewById<TextView>(R.id.amountView).text =
                account.displayedBalance.toMoneyFormatWithCurrency(account.currency)
            // Listeners are read at click time, so ones set after binding still apply.
            itemView.setOnClickListener { accountClickListener?.invoke(itemView, account) }
            itemView.findViewById<View>(R.id.infoView).setOnClickListener { infoClickListener?.invoke() }
            itemView.findViewById<OperationsLayout>(R.id.operationsLayout).setOperations(card.getItems())
            // Unlike the click lambdas above, this copies the listener as it is at bind time. A
            // listener set later applies only after the next bind.
            itemView.findViewById<OperationsLayout>(R.id.operationsLayout).onOperationClickAction = operationClickListener
        }
    }
}
