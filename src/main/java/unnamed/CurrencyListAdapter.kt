/*
 * Lists currencies by code and name and reports a tapped currency to an optional listener.
 * setCurrencies keeps the given list by reference and redraws every row. The listener is handed to
 * each holder when it binds, so a listener set later reaches only rows bound after that.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.Currency
import com.miralio.trader.watch.R

class CurrencyListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onCurrencyClickListener: ((Currency) -> Unit)? = null
    private var currencies: List<Currency> = emptyList()

    override fun getItemCount(): Int = currencies.size

    fun setCurrencies(newCurrencies: List<Currency>) {
        currencies = newCurrencies
        notifyDataSetChanged()
    }

    fun setOnCurrencyClickListener(listener: (Currency) -> Unit) {
        onCurrencyClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns CurrencyViewHolder.
        val currencyViewHolder = holder as CurrencyListAdapter.CurrencyViewHolder
        val currency = currencies[position]
        currencyViewHolder.bind(currency, onCurrencyClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_currency, parent, false)
        return CurrencyViewHolder(view)
    }

    class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(currency: Currency, onCurrencyClick: ((Currency) -> Unit)?) {
            itemView.findViewById<TextView>(R.id.code).text = currency.code
            itemView.findViewById<TextView>(R.id.name).text = currency.name
            itemView.setOnClickListener {
                onCurrencyClick?.invoke(currency)
            }
        }
    }
}
