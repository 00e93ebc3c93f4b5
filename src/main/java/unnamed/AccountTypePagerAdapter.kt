package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.AccountTypeDetails

/**
 * The pages of AccountTypePickerFragment's pager, one per tab: each lists (AccountTypeAdapter) the
 * account types that its tab's filter keeps, in the order given.
 */
class AccountTypePagerAdapter : RecyclerView.Adapter<AccountTypePagerAdapter.PageViewHolder>() {

    /** One tab: its title and which account types its page lists. */
    class TabPage(val title: String, val filter: (AccountTypeDetails) -> Boolean)

    private var tabs: List<TabPage> = emptyList()
    private var accountTypes: List<AccountTypeDetails> = emptyList()
    private var onItemClick: ((AccountTypeDetails) -> Unit)? = null

    fun setTabs(tabs: List<TabPage>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    fun setAccountTypes(items: List<AccountTypeDetails>) {
        accountTypes = items
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (AccountTypeDetails) -> Unit) {
        onItemClick = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val list = RecyclerView(parent.context).apply {
            // ViewPager2 requires its pages to fill it.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutManager = LinearLayoutManager(parent.context)
        }
        return PageViewHolder(list)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.list.adapter = AccountTypeAdapter().apply {
            onItemClickListener = onItemClick
            setItems(accountTypes.filter(tabs[position].filter))
        }
    }

    class PageViewHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)
}
