/*
 * RecyclerView delegate that claims positions holding a BannerItem, inflates the banner layout and
 * binds one fixed title plus two click callbacks. The title resource and both callbacks are plain
 * properties read at bind and click time, so they should be set before rows are bound; changing
 * them later affects only rows bound or clicked afterwards.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class BannerAdapter : BaseListAdapter<List<*>>() {

    var titleRes = R.string.trader_banner_title_instruments
    var onDownloadClick: () -> Unit = { }
    var onCloseClick: (Int) -> Unit = { }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return BannerViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is BannerItem
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.titleView).setText(titleRes)
            findViewById<Button>(R.id.downloadButton).setOnClickListener { onDownloadClick() }
            findViewById<ImageView>(R.id.closeButton).setOnClickListener {
                // The position is read when the click happens, not at bind time, so it reflects
                // any moves since binding and can be RecyclerView.NO_POSITION if the row is no
                // longer in the adapter.
                onCloseClick(holder.adapterPosition)
            }
        }
    }

    inner class BannerViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_trader, parent, false))
}
