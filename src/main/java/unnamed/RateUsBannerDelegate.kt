/*
 * List adapter delegate for BannerItem positions that inflates the banner_rate_us layout and
 * routes clicks on the whole row to onBannerClick and clicks on its close button to onCloseClick.
 * Both callbacks default to no-ops and are read at click time, so callers can assign them before
 * or after binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.banner_rate_us.view.*

class RateUsBannerDelegate : BaseListAdapter<List<Any>>() {
    var onBannerClick: () -> Unit = BannerClickNoOp
    var onCloseClick: () -> Unit = CloseClickNoOp

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BannerViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is BannerItem
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        // Nothing is read from the BannerItem; binding only sets these two listeners.
        holder.itemView.setOnClickListener {
            onBannerClick()
        }
        holder.itemView.closeButton.setOnClickListener {
            onCloseClick()
        }
    }

    inner class BannerViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_rate_us, parent, false))
}
