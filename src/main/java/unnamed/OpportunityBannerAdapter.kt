/*
 * Provides list-delegate handling for items that are TradingOpportunityBanner instances. It
 * inflates the banner layout for those rows and wires the banner's two buttons to replaceable
 * callbacks. The click lambdas read infoAction and closeAction only when a button is clicked.
 * Because of that, assigning either callback after the rows are bound still takes effect.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class OpportunityBannerAdapter : BaseListAdapter<List<Any>>() {
    var infoAction: () -> Unit = {}
    var closeAction: () -> Unit = {}


    inner class BannerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.banner_opportunity,
            parent,
            false
        )
    )

    override fun isForViewType(list: List<Any>, position: Int): Boolean {
        return list[position] is TradingOpportunityBanner
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(parent.context)
        return BannerViewHolder(from, parent)
    }

    /**
     * Only click listeners are set here; the banner item at this position is never read, so no row
     * content depends on its data.
     */
    override fun onBindViewHolder(list: List<Any>, position: Int, viewHolder: RecyclerView.ViewHolder) {
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(ResourceIds3.infoButton)
            .setOnClickListener { infoAction.invoke() }
        itemView.findViewById<ImageView>(ResourceIds3.closeButton)
            .setOnClickListener { closeAction.invoke() }
    }
}
