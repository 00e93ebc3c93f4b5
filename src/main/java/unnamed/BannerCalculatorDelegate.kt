/*
 * Adapter delegate for the calculator banner row. It claims any list position holding a
 * CalculatorBanner, inflates the banner layout, and on each bind wires the info and close buttons
 * to the onInfoClick and onCloseClick callbacks, which callers replace after construction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class BannerCalculatorDelegate : BaseListAdapter<List<Any>>() {
    var onInfoClick: () -> Unit = {}
    var onCloseClick: () -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BannerViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is CalculatorBanner
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The lambdas read the callback properties when clicked, so reassigning onInfoClick or
        // onCloseClick takes effect without rebinding the row.
        holder.itemView.findViewById<TextView>(R.id.infoButton)!!.setOnClickListener { onInfoClick() }
        holder.itemView.findViewById<ImageView>(R.id.closeButton)!!.setOnClickListener { onCloseClick() }
    }

    inner class BannerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_calculator, parent, false))
}
