/*
 * List delegate for TutorialBannerItem rows: it claims positions holding that type, inflates the
 * banner layout, and forwards clicks on the row and on its close button to two replaceable
 * callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class TutorialBannerAdapter : BaseListAdapter<List<Any>>() {

    public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BannerViewHolder(LayoutInflater.from(parent.context), parent)

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is TutorialBannerItem
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        // Listeners are reset on every bind and read the callback property when clicked, so
        // reassigning it later still takes effect.
        holder.itemView.setOnClickListener {
            onBannerClick()
        }
        holder.itemView.findViewById<ImageView>(ResourceIds3.closeButton).setOnClickListener {
            onCloseClick()
        }
    }

    var onBannerClick: () -> Unit = {}
    var onCloseClick: () -> Unit = {}

    inner class BannerViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_tutorial, parent, false))

}
