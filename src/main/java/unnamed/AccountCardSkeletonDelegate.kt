/*
 * Supplies the placeholder row for loading sections in a delegated list. isForViewType claims the
 * loading-section items, onCreateViewHolder inflates the card skeleton layout, and each bind
 * reports the row to onItemBound before drawing a skeleton over it.
 */
package unnamed

import com.ethanhua.skeleton.Skeleton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class AccountCardSkeletonDelegate : BaseListAdapter<List<Any>>() {

    /**
     * Receives the row's view and adapter position on every bind, before the skeleton is shown; by
     * default it does nothing.
     */
    var onItemBound: (view: View, position: Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(container: ViewGroup): RecyclerView.ViewHolder {
        return SkeletonViewHolder(LayoutInflater.from(container.context).inflate(R.layout.list_item_card_skeleton, container, false))
    }

    override fun isForViewType(list: List<Any>, i: Int): Boolean {
        // Only AccountSection.LoadingSection entries get this skeleton row. Every other item is left to
        // other delegates.
        return list[i] is AccountSection.LoadingSection
    }

    override fun onBindViewHolder(list: List<Any>, i: Int, vh: RecyclerView.ViewHolder) {
        onItemBound(vh.itemView, i)
        // Each bind builds and shows a new skeleton over the row's skeletonView frame, drawn with
        // the cards skeleton layout; the !! throws if the inflated row has no view with that id.
        Skeleton.bind(vh.itemView.findViewById<FrameLayout>(R.id.skeletonView)!!).apply {
            color(R.color.white)
            layout(R.layout.fragment_account_cards_skeleton)
            build().show()
        }
    }

    inner class SkeletonViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
