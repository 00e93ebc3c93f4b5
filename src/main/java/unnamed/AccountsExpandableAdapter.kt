/*
 * Shows accounts in an expandable RecyclerView, with each AccountGroup as a header row with a
 * rotating arrow and its accounts as child rows. The library adapter calls the onCreate and onBind
 * methods to build and fill holders. Group holders build their title from groupType. Child holders
 * fill in number, name and balance, and send taps to onAccountClickAction. Each bind captures the
 * action's value at that moment, so it must be set before rows are bound. expandAllGroups opens
 * every collapsed group.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.presentation.account.accounts.model.AccountHolder
import com.miralio.android.pa.presentation.account.list.AccountGroup
import com.miralio.trader.watch.R
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import kotlinx.android.synthetic.main.list_item_expandable_account.view.*
import kotlinx.android.synthetic.main.list_item_expandable_account_header.view.*
import java.util.Locale

class AccountsExpandableAdapter(
    private val uppercaseGroupNames: Boolean,
    groups: List<AccountGroup>,
) : ExpandableRecyclerViewAdapter<AccountsExpandableAdapter.AccountGroupViewHolder, AccountsExpandableAdapter.AccountViewHolder>(groups) {

    var onAccountClickAction: ((account: AccountModel) -> Unit?)? = null

    fun expandAllGroups() {
        (groups.size - 1 downTo 0).forEach {
            if (!isGroupExpanded(it)) {
                toggleGroup(it)
            }
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): AccountGroupViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_item_expandable_account_header, parent, false)

        return AccountGroupViewHolder(view)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_item_expandable_account, parent, false)

        return AccountViewHolder(view)
    }

    /**
     * If the group is not an AccountGroup or has no groupType, the holder is left unbound. The
     * expanded state read by flat position sets the arrow's initial angle.
     */
    override fun onBindGroupViewHolder(holder: AccountGroupViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        (group as? AccountGroup)?.groupType?.let { holder.bind(it, isGroupExpanded(flatPosition)) }
    }

    override fun onBindChildViewHolder(
        holder: AccountViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int,
    ) {
        (group.items[childIndex] as AccountHolder?)?.account?.let { holder.bind(it, onAccountClickAction) }
    }

    inner class AccountGroupViewHolder(itemView: View) : GroupViewHolder(itemView) {

        /**
         * Runs the library's expand first, then turns the arrow to 180 degrees over 300 ms;
         * collapse reverses this back to 0.
         */
        override fun expand() {
            super.expand()
            itemView.arrowView
                .animate()
                .rotation(180f)
                .setDuration(300)
                .start()
        }

        override fun collapse() {
            super.collapse()
            itemView.arrowView
                .animate()
                .rotation(0f)
                .setDuration(300)
                .start()
        }

        fun bind(groupType: AccountGroupType2, isExpanded: Boolean) {
            // In uppercase mode the title comes from the account type's name, uppercased in the
            // default locale. Otherwise the group's own name is used.
            val title = if (uppercaseGroupNames) {
                val type = groupType.accountType
                type.getAccountTypeName(itemView.context).uppercase(Locale.getDefault())
            } else {
                groupType.getName(itemView.context)
            }
            // The title is followed by a space and the localized accounts label.
            itemView.nameView.text = "$title ${itemView.context.getString(R.string.accounts_view_text_accounts)}"
            // Sets the rotation directly without animating, so a recycled header matches its
            // group's current state.
            itemView.arrowView.rotation = if (isExpanded) 180f else 0f
        }

    }

    class AccountViewHolder(item: View) : ChildViewHolder(item) {

        fun bind(item: AccountModel, function: ((AccountModel) -> Unit?)?) {
            // Each bind replaces the previous listener with one that holds this row's account, so
            // a tap reports the account shown now.
            itemView.setOnClickListener(AccountItemClickListener(function, item))

            itemView.accountNumberView.text = item.number

            // The name counts as absent when it is empty or just repeats the number, so the number
            // is not shown twice.
            val name = if (item.name.isNullOrEmpty() || item.name == item.number) {
                null
            } else {
                item.name
            }

            itemView.accountNameView.text = name
            itemView.accountNameView.setVisible(name != null)

            // The displayed balance is formatted together with the account's currency.
            itemView.accountAmountView.text = item.displayedBalance.toMoneyFormatWithCurrency(item.currency)

            itemView.accountNameView.text = item.name
        }

        /**
         * Ignores the clicked view and passes only the stored account. A null function makes the
         * tap do nothing.
         */
        class AccountItemClickListener(
            private val function: ((AccountModel) -> Unit?)?,
            private val item: AccountModel,
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                function?.invoke(item)
            }

        }
    }

}
