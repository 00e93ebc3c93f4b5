/*
 * Renders NewsModel rows, with binding going onBindViewHolder → NewsViewHolder.bind → bindItem to
 * fill the thumbnail, title, relative date, instrument, live price change and like controls. Row
 * and like clicks go to replaceable callbacks, and each holder keeps its own observation job so a
 * recycled row stops showing its previous item's changes.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.NewsItem
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.list_item_news.view.*
import kotlinx.coroutines.Job

class NewsAdapter(
        private val context: Context,
        private val lifecycleOwner: LifecycleOwner,
        private val likesEnabled: Boolean)
    : BaseListAdapter<List<Any>>() {

    /**
     * Defaults are no-op objects, so rows can be bound before handlers are assigned.
     */
    var onItemClick: (NewsItem) -> Unit = NoOpItemClickAction
    var onLikeClick: (NewsItem) -> Unit = NoOpLikeClickAction

    /**
     * The thumbnail becomes a 60dp square; the 4dp value is the first argument of the
     * rounded-corners transformation.
     */
    private val imageWidth = context.dpToPx(60)
    private val imagePadding = context.dpToPx(4)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return NewsViewHolder(LayoutInflater.from(parent.context), parent)
    }

    /**
     * Only NewsModel positions are claimed, which is what keeps the casts in onBindViewHolder
     * valid.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean =
            items[position] is NewsModel

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        holder as NewsViewHolder
        val model = items[position] as NewsModel
        holder.bind(model)
        holder.itemView.setOnClickListener { onItemClick(model.item) }
    }
    
    private fun bindItem(holder: NewsViewHolder, item: NewsItem) {
        // Set likes' visibility
        holder.itemView.likeView.visibility = if (likesEnabled) VISIBLE else GONE
        holder.itemView.likeCountView.visibility = if (likesEnabled) VISIBLE else GONE

        if (!likesEnabled) return

        holder.itemView.likeCountView.text = item.likes.count.toString()
        holder.itemView.likeView.setImageResource(
                if (item.likes.liked) R.drawable.ic_like_checked else R.drawable.ic_like_unchecked)
        // After notifying onLikeClick, the row is rebound from the same item object, so the icon
        // and count change only if that object's likes were updated.
        holder.itemView.likeView.setOnClickListener {
            it.animatePush()
            onLikeClick(item)

            // Update like UI
            this.bindItem(holder, item)
        }
    }

    inner class NewsViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_news, parent, false)) {
        private var changesJob: Job? = null

        fun bind(model: NewsModel) {
            val item = model.item

            // A missing map, a missing "S" key or an empty URL all show the default icon.
            if (item.images?.get("S").isNullOrEmpty()) {
                itemView.imageView.setImageResource(R.drawable.ic_news_default)
            } else {
                Picasso.get()
                        .load(item.images!!["S"])
                        .apply {
                            resize(imageWidth, imageWidth)
                            centerCrop()
                            transform(RoundedCornersTransformation(imagePadding, 0))
                        }
                        .into(itemView.imageView)
            }

            itemView.titleView.text = item.title
            itemView.dateView.text =
                    item.date.toRelativeTimeFormat()

            // Both views are hidden when the news has no currency pair.
            itemView.instrumentView.visibility = if (item.currencyPair == null) GONE else VISIBLE
            itemView.changesView.visibility = if (item.currencyPair == null) GONE else VISIBLE

            itemView.instrumentView.text = item.currencyPair?.toSymbolFormat(itemView.context)

            // Cancelling first stops a recycled holder from writing the old row's changes into
            // changesView.
            changesJob?.cancel()
            changesJob = model.changes?.observe(lifecycleOwner) {
                try {
                    // Formatting errors are ignored, leaving the previous text.
                    itemView.changesView.text = percentArrowText(it, context)
                } catch (ignore: Exception) {
                }
            }
            
            this@NewsAdapter.bindItem(this, item)
        }

    }
}
