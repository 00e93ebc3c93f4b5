/*
 * Shows country rows in a RecyclerView list of grouped items, each with a flag, a name and a
 * selection mark. The adapter claims only positions whose element is a SelectableCountry holding a
 * CountryModel, then casts to those types when it binds. A tap flips the mark on screen and
 * reports the country with its requested new state through onItemSelected, which the owner sets.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import java.util.Locale

class CountryListAdapter : BaseListAdapter<List<GroupedItem<*>>>() {

    /**
     * Receives the tapped country and the negation of its current selected flag; when null, taps
     * only change the mark's visibility.
     */
    var onItemSelected: ((CountryModel, Boolean) -> Unit)? = null

    override fun isForViewType(items: List<GroupedItem<*>>, position: Int): Boolean {
        // A row qualifies only if its element is a SelectableCountry and that wrapper's country is
        // a CountryModel, so the casts in onBindViewHolder and bind rely on this check.
        return items[position].getElement().let {
            it is SelectableCountry<*> && it.country is CountryModel
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CountryViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(
        items: List<GroupedItem<*>>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val countryHolder = holder as CountryViewHolder
        countryHolder.bind(items[position].getElement() as SelectableCountry<*>)
    }

    inner class CountryViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_country, parent, false)) {

        fun bind(selectableItem: SelectableCountry<*>) {
            val country = selectableItem.country as CountryModel
            val flag = itemView.findViewById<ImageView>(R.id.countryFlagView)!!
            // The flag is looked up by the country code lowercased in the default locale; a null
            // code throws here.
            flag.loadFlag(country.code!!.lowercase(Locale.getDefault()), country.flag)
            itemView.findViewById<TextView>(R.id.countryName)!!.text = country.name
            val selectedView = itemView.findViewById<ImageView>(R.id.selectedView)!!
            selectedView.setVisible(selectableItem.selected)
            // The holder never writes selectableItem.selected, so every tap on a row that is not
            // rebound reports the same value, the negation of the flag it was bound with.
            itemView.setOnClickListener {
                selectedView.setVisible(!selectableItem.selected)
                onItemSelected?.invoke(country, !selectableItem.selected)
            }
        }
    }
}
