/*
 * Draws the Unit footer row of the watch-list group as a settings button and forwards each tap to
 * the listener given through setOnSettingsClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.miralio.trader.watch.R

/**
 * The footer row of the watch-list group (the Unit item that WatchListFragment.appendGroupFooter
 * adds): a button that opens the watch-list settings.
 */
class WatchListSettingsBanner : BaseListAdapter<List<*>>() {

    private var onSettingsClick: () -> Unit = { }

    fun setOnSettingsClick(listener: () -> Unit) {
        onSettingsClick = listener
    }

    /**
     * The row is matched by equality with Unit, so any Unit item in the list gets this footer.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] == Unit

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_watchlist_settings_banner, parent, false)
        ) {}

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder) {
        // The click lambda reads onSettingsClick at tap time, so a listener set after binding
        // still applies; the layout must hold settingsButton, or the !! throws while binding.
        holder.itemView.findViewById<Button>(R.id.settingsButton)!!.setOnClickListener { onSettingsClick() }
    }
}
