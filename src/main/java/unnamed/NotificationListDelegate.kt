/*
 * Binds notification rows in the notification list and passes a tapped row's model to a listener.
 * isForViewType claims the positions that hold a NotificationModel, onCreateViewHolder inflates
 * the row layout, and onBindViewHolder fills the title, message and formatted date and sets the
 * tap handler.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

/**
 * The notification rows (NotificationModel) of the notification list: title, message and date.
 * A tap reports the row's notification to the listener.
 */
class NotificationListDelegate : BaseListAdapter<List<*>>() {

    /**
     * The default does nothing, so taps before setOnItemClickListener are ignored.
     */
    private var onItemClick: (NotificationModel) -> Unit = { }

    /**
     * The handler set in onBindViewHolder reads this field at tap time, so a new listener also
     * applies to rows that are already bound.
     */
    fun setOnItemClickListener(listener: (NotificationModel) -> Unit) {
        onItemClick = listener
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is NotificationModel

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)
        ) {}

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        // The cast relies on isForViewType having matched this position.
        val item = items[position] as NotificationModel
        holder.itemView.findViewById<TextView>(R.id.titleView)!!.text = item.title
        holder.itemView.findViewById<TextView>(R.id.messageView)!!.text = item.message
        holder.itemView.findViewById<TextView>(R.id.dateView)!!.text = item.date.toDateTimeFormat()
        // The handler is set on every bind, so a recycled view reports the item it currently
        // shows.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
