/*
 * A delegate adapter that claims list positions holding AccountSection.DocumentsSection and
 * renders each one as a crypto-wallet card for a non-active account. The card shows an info
 * button, a description chosen by document verification status, and an operations layout.
 * onItemBoundAction runs after every bind with the row view and its position, and defaults to a
 * no-op.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_crypto_wallet_non_active.view.*

class NonActiveCryptoWalletAdapter : BaseListAdapter<List<Any>>() {

    var onInfoClickAction: (() -> Unit)? = null
    var onOperationClickAction: ((operation: BaseModel) -> Unit)? = null
    var onItemBoundAction: (view: View, position: Int) -> Unit = NoOpItemBoundAction

    override fun onCreateViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(container.context).inflate(R.layout.list_item_crypto_wallet_non_active, container, false)
        return NonActiveCryptoWalletViewHolder(view)
    }

    override fun isForViewType(list: List<Any>, position: Int): Boolean =
        list[position] is AccountSection.DocumentsSection

    override fun onBindViewHolder(list: List<Any>, position: Int, vh: RecyclerView.ViewHolder) {
        val holder = vh as NonActiveCryptoWalletViewHolder
        holder.bind(list[position] as AccountSection.DocumentsSection)
        onItemBoundAction(holder.view, position)
    }

    inner class NonActiveCryptoWalletViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(card: AccountSection.DocumentsSection) {
            // The action is read when tapped, not when bound, so assigning it later still takes
            // effect. When it is null the tap does nothing.
            view.infoView.setOnClickListener {
                if (onInfoClickAction != null) onInfoClickAction!!()
            }

            view.descView.setText(
                when (card.documentsStatus) {
                    VerificationStatus.PROCESSING -> R.string.account_cards_view_text_desc_documents_processing
                    VerificationStatus.APPROVED -> R.string.account_cards_view_text_desc_documents_approved
                    else -> R.string.account_cards_view_text_desc_documents_not_sent
                }
            )

            view.operationsLayout.setOperations(card.getItems())
            // Unlike the info action, this is copied at bind time, so it must be set before rows
            // bind.
            view.operationsLayout.onOperationClickAction = onOperationClickAction
        }
    }

    // One shared instance that does nothing.
    object NoOpItemBoundAction : (View, Int) -> Unit {
        override fun invoke(view: View, position: Int) = Unit
    }

}
