/*
 * Shows a clickable row wherever the list holds the ClickItem marker: isForViewType claims those
 * positions, onCreateViewHolder inflates the row, and binding routes clicks to onClickAction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R

class AnalyticsAdapter : BaseListAdapter<List<*>>() {

  var onClickAction: () -> Unit = NoOp

  object ClickItem

  public override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ItemViewHolder(LayoutInflater.from(parent.context), parent)

  override fun isForViewType(items: List<*>, i: Int) = items[i] is ClickItem

  public override fun onBindViewHolder(items: List<*>, i: Int, holder: RecyclerView.ViewHolder) {
    // The lambda reads onClickAction at click time, so a handler assigned after binding still
    // runs; until then NoOp ignores clicks.
    holder.itemView.setOnClickListener { onClickAction() }
  }

  inner class ItemViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.list_item_trading_analytics_new, parent, false))

  private object NoOp : () -> Unit {
    override fun invoke() = Unit
  }
}
