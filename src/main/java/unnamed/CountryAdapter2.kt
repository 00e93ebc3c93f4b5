/*
 * Shows list rows whose grouped element is a CountryModel as a flag and a name, and reports taps
 * through the replaceable onItemClick callback. isForViewType selects these rows,
 * onCreateViewHolder inflates one, and onBindViewHolder fills it and sets its click listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class CountryAdapter2(private val svgLoader: SvgLoader) : BaseListAdapter<List<GroupedItem<*>>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CountryViewHolder(layoutInflater, parent)
    }

    override fun isForViewType(
        items: List<GroupedItem<*>>, p: Int
    ): Boolean {
        if ((items[p]).getElement() is CountryModel)
            return true
        else
            return false
    }

    override fun onBindViewHolder(
        items: List<GroupedItem<*>>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        // Both casts hold only for positions that isForViewType accepted.
        val viewHolder = holder as CountryViewHolder
        val country = (items[position]).getElement() as CountryModel

        viewHolder.bind(country)
        // The listener is set again on every bind, so a recycled row reports the country it shows
        // now.
        viewHolder.itemView.setOnClickListener {
            onItemClick(country)
        }
    }

    /**
     * The click listener reads this at tap time, so a value set after binding still applies.
     */
    var onItemClick: (CountryModel) -> Unit = {}

    inner class CountryViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_country, parent, false)) {

        fun bind(country: CountryModel) {
            svgLoader.load(country.flag, itemView.findViewById<ImageView>(R.id.countryFlagView)!!)
            itemView.findViewById<TextView>(R.id.countryName)!!.text = country.name
        }

    }
}
