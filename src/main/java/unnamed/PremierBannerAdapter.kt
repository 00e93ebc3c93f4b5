/*
 * A list adapter for mixed-type lists that claims only the positions holding a PremierBanner. It
 * inflates the premier banner layout and fills it with the banner's status name, status icon and
 * expiry date. Taps on the banner and on its close button go to two callbacks that the owner can
 * replace.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.PremierProgress
import com.miralio.trader.watch.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.banner_premier_main.view.*

class PremierBannerAdapter : BaseListAdapter<List<Any>>() {

    // Both callbacks default to no-ops. The holders read them at click time, so reassigning them
    // also affects banners that are already bound.
    var onItemClick: (PremierProgress) -> Unit = { }
    var onCloseClick: () -> Unit = { }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PremierBannerHolder(inflater, parent)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PremierBanner
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder) {
        // The unchecked cast relies on isForViewType having matched this position.
        val banner = items[position] as PremierBanner
        (holder as PremierBannerHolder).bind(banner.progress)
    }

    // Inner so the click lambdas can reach the adapter's current callbacks.
    inner class PremierBannerHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.banner_premier_main, parent, false)) {


        fun bind(progress: PremierProgress) {
            itemView.apply {
                statusView.setText(progress.currentStatus.getLocalizedNameRes())
                statusIcon.setImageResource(progress.currentStatus.getIconRes())

                // The expiry date is formatted as two-digit day and month and four-digit year,
                // separated by dots, then inserted into the localized "valid until" string.
                dateView.text = context.getString(R.string.private_area_premier_banner_label_valid_until,
                        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(progress.expireDate)
                )

                // A tap anywhere on the banner passes the progress this holder was last bound
                // with.
                setOnClickListener { this@PremierBannerAdapter.onItemClick(progress) }

                closeButton.setOnClickListener { this@PremierBannerAdapter.onCloseClick() }
            }
        }
    }
}
