/*
 * Builds one form row for a CurrencyField: the title, the caption of the current value, and an
 * error line controlled by setMessage. When the field has more than one value, tapping the row
 * opens a popup of captions; picking one writes the matching value back into the field and shows
 * its caption. values and captions are paired by index throughout.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.miralio.trader.watch.R
import androidx.appcompat.widget.PopupMenu

class LoginFieldView(val context: Context, val field: CurrencyField) : ViewWithMessage {

    private val view : View = LayoutInflater.from(context).inflate(R.layout.list_item_additional_fields_select, null)

    override fun getView(): View = view

    init {
        val itemTitle = view.findViewById<TextView>(R.id.nameView)
        itemTitle!!.text = field.title
        // With one value or none the row gets no click listener, and the check in the else branch
        // always sees size at most 1, so the arrow becomes INVISIBLE.
        if (field.values.size > 1) {
            view.setOnClickListener {
                val popup = PopupMenu(
                    context,
                    view.findViewById(R.id.valueView)!!
                )
                for (i in 0 until field.values.size) {
                    // captions is read with the same index as values, so it must have at
                    // least as many entries or this throws.
                    popup.menu.add(field.captions[i])
                        .setOnMenuItemClickListener {
                            // The field is changed in place, so anything else holding the same
                            // CurrencyField sees the choice.
                            field.value = field.values[i]
                            val itemValue =
                                view.findViewById<AppCompatTextView>(R.id.valueView)
                            itemValue!!.text = field.captions[i]
                            true
                        }
                }
                popup.show()
            }
        }
        else {
            view.findViewById<ImageView>(R.id.arrowView)!!.visibility =
                if (field.values.size > 1) View.VISIBLE else View.INVISIBLE
        }
        // indexOf gives -1 when field.value is not among values, and then the value text keeps
        // whatever the layout set.
        val selectedIndex = field.values.indexOf(field.value)
        if (selectedIndex >= 0) {
            val itemValue = view.findViewById<AppCompatTextView>(R.id.valueView)
            itemValue!!.text = field.captions[selectedIndex]
        }
    }

    /**
     * Visibility follows error != null, so any non-null string, even an empty one, asks for the
     * error view to be shown.
     */
    override fun setMessage(error: String?) {
        view.findViewById<TextView>(R.id.errorView)!!.also {
            ViewUtils.setVisible(
                it,
                error != null
            )
            it!!.text = error
        }
    }
}
