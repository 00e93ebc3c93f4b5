package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff between two versions of the watchlist rows. Instrument rows are the same row when they
 * show the same symbol; other rows (footers, promo) when they are equal.
 */
class AccountTypesDiffCallback(
    private val oldItems: List<Any?>,
    private val newItems: List<Any?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return if (old is WatchListItem && new is WatchListItem) {
            old.instrument.symbol == new.instrument.symbol
        } else {
            old == new
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
