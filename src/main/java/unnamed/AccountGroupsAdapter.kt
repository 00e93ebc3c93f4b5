/*
 * Binds the account picker's expandable list: group headers show the category name, and child rows
 * reuse AccountsExpandableAdapter's account view holder. The listener from
 * setOnAccountSelectedListener is passed into each child bind, so rows bound earlier keep the
 * value held at that time. prepare opens all groups at once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.android.pa.presentation.account.accounts.model.AccountGroup
import com.miralio.android.pa.presentation.account.accounts.model.AccountHolder
import com.miralio.trader.watch.R
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * The account picker's list (AccountsDialogFragment): the accounts under their category headers
 * (AccountGroupType: crypto, real and demo per platform). The account rows are
 * AccountsExpandableAdapter's; a tap on one reports its account.
 */
class AccountGroupsAdapter(
    groups: List<AccountGroup>
) : ExpandableRecyclerViewAdapter<AccountGroupsAdapter.GroupTitleViewHolder, AccountsExpandableAdapter.AccountViewHolder>(groups) {

    private var onAccountSelected: ((AccountModel) -> Unit)? = null

    fun setOnAccountSelectedListener(listener: (AccountModel) -> Unit) {
        onAccountSelected = listener
    }

    /** Opens every group, so the picker shows all accounts at once. */
    fun prepare() {
        (groups.size - 1 downTo 0).forEach {
            if (!isGroupExpanded(it)) {
                toggleGroup(it)
            }
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupTitleViewHolder =
        GroupTitleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_account_header, parent, false)
        )

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): AccountsExpandableAdapter.AccountViewHolder =
        AccountsExpandableAdapter.AccountViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_account, parent, false)
        )

    /**
     * Groups of any other type are skipped, so a recycled header keeps whatever text it had
     * before.
     */
    override fun onBindGroupViewHolder(holder: GroupTitleViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        (group as? AccountGroup)?.let { holder.bind(it.accountGroupType) }
    }

    override fun onBindChildViewHolder(
        holder: AccountsExpandableAdapter.AccountViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int,
    ) {
        (group.items[childIndex] as AccountHolder?)?.account?.let { holder.bind(it, onAccountSelected) }
    }

    class GroupTitleViewHolder(itemView: View) : GroupViewHolder(itemView) {
        /**
         * The header text comes from the group type's getName(), not from the enum constant's
         * name.
         */
        fun bind(groupType: AccountGroupType) {
            itemView.findViewById<TextView>(R.id.nameView).text = groupType.getName()
        }
    }
}
