/*
 * Shows each account placeholder section as a card that lists its operations. isForViewType claims
 * the rows, onCreateViewHolder inflates the card, and onBindViewHolder first runs bindCallback and
 * then fills the card's OperationsLayout from the section. The two listener properties are read at
 * bind time, so changes reach only cards bound afterwards.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.account.accounts.operations.OperationsLayout
import com.miralio.trader.watch.R

class NewAccountCardAdapter : BaseListAdapter<List<Any>>() {
    /**
     * Passed on to each card's OperationsLayout during bind; null leaves that layout with no click
     * action.
     */
    var operationClickListener: ((BaseModel) -> Unit)? = null

    public override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only placeholder sections match, and onBindViewHolder relies on this when it casts the
        // item to that type.
        return items[position] is AccountSection.PlaceholderSection
    }

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CardViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_new_account_card, parent, false)
        )
    }

    var bindCallback: (View, Int) -> Unit = { _, _ -> }

    public override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        viewHolder: RecyclerView.ViewHolder
    ) {
        (viewHolder as CardViewHolder).apply {
            // Runs before the operations are filled, so the callback gets the view while it still
            // holds the previous binding's content.
            bindCallback(this.view, position)
            bind(items[position] as AccountSection.PlaceholderSection)
        }
    }

    inner class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: AccountSection.PlaceholderSection) {
            view.findViewById<OperationsLayout>(R.id.operationsLayout)!!
                .setOperations(model.getItems())
            view.findViewById<OperationsLayout>(R.id.operationsLayout)!!
                .onOperationClickAction = operationClickListener
        }
    }
}
