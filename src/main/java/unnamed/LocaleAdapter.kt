/*
 * Lists locales in a RecyclerView, each row showing a locale's name and a check mark on the
 * selected one. updateLocales replaces both the list and the selection and then redraws every row,
 * and a tapped row's locale is handed to onLocaleSelected.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.list_item_language.view.*
import java.util.Locale

class LocaleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var locales: List<Locale> = emptyList()
    private var selectedLocale: Locale? = null
    var onLocaleSelected: ((Locale) -> Unit)? = null

    override fun getItemCount(): Int {
        return locales.size
    }

    fun updateLocales(list: List<Locale>, default: Locale) {
        this.locales = list
        this.selectedLocale = default
        notifyDataSetChanged()
    }

    /**
     * A row counts as selected when its language code matches. For example, en-US and en-GB are
     * both checked when the selected locale is English.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LocaleViewHolder).bind(locales[position], locales[position].language == selectedLocale?.language)
        holder.itemView.setOnClickListener {
            onLocaleSelected?.invoke(locales[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LocaleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_language, parent, false)
        )

    class LocaleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(locale: Locale, isSelected: Boolean) {
            // getDisplayName(locale) names each locale in its own language, so German shows as
            // "Deutsch" rather than "German".
            itemView.nameView.text = locale.getDisplayName(locale).capitalize()
            // Unselected rows keep their space for the check mark
            itemView.checkView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        }
    }
}
