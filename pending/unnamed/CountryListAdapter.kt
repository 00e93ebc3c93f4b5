package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import java.util.Locale

class CountryListAdapter : AdapterDelegate<List<AdapterItem<*>>>() {

    var onItemSelected: ((CountryModel, Boolean) -> Unit)? = null

    override fun isForViewType(items: List<AdapterItem<*>>, position: Int): Boolean {
        // Accepts only selectable items that wrap a CountryModel, so the casts in bind hold.
        return items[position].element.let {
            it is SelectableItem<*> && it.item is CountryModel
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CountryViewHolder(inflater, parent)
    }

    override fun bindViewHolder(
        items: List<AdapterItem<*>>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val countryHolder = holder as CountryViewHolder
        countryHolder.bind(items[position].element as SelectableItem<*>)
    }

    inner class CountryViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_country, parent, false)) {

        fun bind(selectableItem: SelectableItem<*>) {
            val country = selectableItem.item as CountryModel
            val flag = itemView.findViewById<ImageView>(ViewIds.countryFlagView)
            // Throws when the country has no code.
            flag.loadFlag(country.code!!.lowercase(Locale.getDefault()), country.flag)
            itemView.findViewById<TextView>(ViewIds.countryName).text = country.name
            val selectedView = itemView.findViewById<ImageView>(ViewIds.selectedView)
            selectedView.setVisible(selectableItem.isSelected)
            itemView.setOnClickListener {
                // The check mark flips at once, before any rebind. The callback receives the
                // requested new state.
                selectedView.setVisible(!selectableItem.isSelected)
                onItemSelected?.invoke(country, !selectableItem.isSelected)
            }
        }
    }
}
