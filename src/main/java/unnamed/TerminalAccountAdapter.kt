/*
 * Shows accounts in a RecyclerView, each row giving number, formatted equity, type name and name,
 * with the selected account's number in the corporate color and all others in white. setAccounts
 * replaces the list and redraws every row, setSelectedAccount only records the number, and a row
 * tap hands that row's account to onItemClick.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_terminal_account.view.*
import java.util.Collections

class TerminalAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<AccountModel> = Collections.emptyList()

    private var selectedAccountNumber: String? = null

    var onItemClick: ((AccountModel) -> Unit)? = null

    override fun getItemCount() = items.size

    /**
     * No notify call follows, so rows already on screen keep their color until they are bound
     * again, for example by the next setAccounts.
     */
    fun setSelectedAccount(accountNumber: String) {
        selectedAccountNumber = accountNumber
    }

    fun setAccounts(items: List<AccountModel>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter without
        // a notify.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_terminal_account, parent, false)
        return AccountViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AccountViewHolder).bind(items[position])
        // The click reads items[position] at tap time, using the position captured when the row
        // was bound.
        holder.itemView.setOnClickListener { onItemClick?.invoke(items[position]) }
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(account: AccountModel) {
            itemView.numberView.text = account.number
            itemView.equityView.text =
                account.equity.toMoneyFormatWithCurrency(account.currency)

            if (account.number == selectedAccountNumber) {
                itemView.numberView.setTextColor(ContextCompat.getColor(itemView.context, R.color.c_corporate))
            } else {
                itemView.numberView.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            }
            itemView.typeView.text = account.accountType.getAccountTypeName(itemView.context)
            itemView.nameView.text = account.name
            if (!account.name.isNullOrEmpty() && account.name != account.number) {
                // no extra handling for a distinct, non-empty name
            }
            itemView.nameView.text = account.name
        }
    }
}
