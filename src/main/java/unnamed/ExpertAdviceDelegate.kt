/*
 * List adapter delegate that handles positions holding ExpertAdvice, inflates list_item_advice
 * rows and fills them with the advice's image, title and relative date. Each bind attaches a new
 * click listener that passes that row's advice to onAdviceClick, which does nothing until a caller
 * replaces it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.domain.model.ExpertAdvice
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.list_item_advice.view.*

class ExpertAdviceDelegate : BaseListAdapter<List<Any>>() {
    // The listener reads this property when a row is clicked, not at bind time, so reassigning it
    // also affects rows that are already bound.
    var onAdviceClick: (ExpertAdvice) -> Unit = NoOpAdviceClick

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return AdviceViewHolder(inflater, parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ExpertAdvice
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        // These casts rely on isForViewType having matched this position, so the holder came from
        // this delegate's onCreateViewHolder; otherwise they throw ClassCastException.
        holder as AdviceViewHolder
        val advice = items[position] as ExpertAdvice
        holder.bind(advice)
        holder.itemView.setOnClickListener { onAdviceClick.invoke(advice) }
    }

    inner class AdviceViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(R.layout.list_item_advice, parent, false)
        ) {
        fun bind(item: ExpertAdvice) {
            Picasso.get().load(item.image).into(itemView.imageView)
            itemView.titleView.text = item.title
            itemView.dateView.text = item.date.toRelativeTimeFormat()
        }
    }
}
