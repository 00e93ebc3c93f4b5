/*
 * Shows chat departments in a RecyclerView, one row per department, and marks the row whose
 * language equals the app language. Callers push a new list and language through updateDepartments
 * and register a click callback. Each row is filled by DepartmentViewHolder, which sets the check
 * mark, name style, language name and online status colors.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

class DepartmentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var departments = listOf<ChatDepartment>()

    private var itemClickListener: ((ChatDepartment) -> Unit)? = null

    /**
     * App language compared with each department's lang during binding to pick the row that gets
     * the check mark.
     */
    private var lang = ""

    /**
     * Stores lang before notifying so every rebound row compares against the new language; the
     * whole-dataset notification redraws all rows since no diff is computed.
     */
    fun updateDepartments(list: List<ChatDepartment>, lang: String) {
        this.lang = lang
        departments = list
        notifyDataSetChanged()
    }

    fun getItemClickListener(): ((ChatDepartment) -> Unit)? = itemClickListener

    fun setItemClickListener(listener: ((ChatDepartment) -> Unit)?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int =
        departments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DepartmentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_departments_dialog,
                parent,
                false
            )
        )


    /**
     * The cast holds because onCreateViewHolder only ever creates DepartmentViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DepartmentViewHolder).bindDepartment(departments[position], lang)
        holder.itemView.setOnClickListener {
            // Both the listener and the list are read when the click happens, so a listener set
            // after binding still fires, and position indexes whatever list is current then.
            itemClickListener?.invoke(departments[position])
        }
    }

    class DepartmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindDepartment(department: ChatDepartment, appLang: String?) {

            // иконка и цвет текста в зависимости от того является ли текущим
            if (department.lang == appLang) {
                itemView.findViewById<ImageView>(R.id.checkView).visibility = View.VISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.nameView).setTextAppearance(itemView.context, R.style.Body_Medium)
            } else {
                // INVISIBLE rather than GONE keeps the check's layout space in both states.
                itemView.findViewById<ImageView>(R.id.checkView).visibility = View.INVISIBLE
                itemView.findViewById<AppCompatTextView>(R.id.nameView).setTextAppearance(itemView.context, R.style.Body)
            }

            // название языка
            itemView.findViewById<TextView>(R.id.nameView).text = department.lang.toLanguageName()

            // надпись онлайн/офлайн
            itemView.findViewById<TextView>(R.id.statusView).text =
                    itemView.context.getString(
                        if (department.online)
                            R.string.departments_view_status_online
                        else
                            R.string.departments_view_status_offline
                    )

            // цвет надписи и иконки онлайн/офлайн
            val statusDotColor = itemView.context.getColorCompat(
                if (department.online)
                    R.color.green
                else
                    R.color.red
            )
            // One resolved color drives both the status text and the dot tint, so they always
            // match.
            itemView.findViewById<TextView>(R.id.statusView).setTextColor(statusDotColor)
            itemView.findViewById<ImageView>(R.id.statusDotView)!!.imageTintList = ColorStateList.valueOf(statusDotColor)
        }

    }
}
