/*
 * Adapter delegate that shows each InviteFriendItem entry as an InviteFriendView, passing the
 * adapter's location to the view as its origin.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.presentation.partner.InviteFriendView

class InviteFriendAdapter(
        val location: String
) : BaseListAdapter<List<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return InviteFriendViewHolder(parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is InviteFriendItem
    }

    /**
     * The view carries no per-item data, so there is nothing to bind; origin is set once, when the
     * holder is created.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // nothing to bind
    }

    /**
     * Declared inner so the holder can read the adapter's location; the view fills the parent's
     * width and wraps its content height.
     */
    inner class InviteFriendViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(InviteFriendView(parent.context).apply {
                origin = location
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

}
