package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R

/**
 * The home banner row offering a newer app version (the NewAppBanner item that
 * AccountFilterPresenter adds when an update is available). A tap on the banner calls
 * [onBannerClick]; it has no close button.
 */
class UpdateBannerAdapter : BaseListAdapter<List<Any>>() {
    // Read at click time, so a handler assigned after binding still applies.
    var onBannerClick: () -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return UpdateViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is NewAppBanner
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener {
            onBannerClick()
        }
    }

    inner class UpdateViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_update, parent, false))
}
