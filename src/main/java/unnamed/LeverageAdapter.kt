/*
 * Lists leverage values as rows, marking the currently selected one with a check view and showing
 * a coloured risk label for a few fixed leverages. Callers push data through updateLeverages,
 * which stores the list and the selected value, then redraws every row. Each LeverageViewHolder is
 * an inner class, so its bind reads the adapter's selectedLeverage and riskModels directly, while
 * the click listener is handed in at bind time.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.miralio.trader.watch.R

class LeverageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var leverages: List<Long> = listOf()
    private var selectedLeverage: Long? = null
    private var onLeverageSelected: ((Long) -> Unit)? = null

    /**
     * Only the exact keys 2, 50 and 400 get a risk label; a leverage of 100, for example, finds no
     * entry and its risk area is hidden.
     */
    private val riskModels: Map<Long, RiskModel> = mapOf(
        2L to RiskModel(R.color.green_23b14a, R.string.leverages_view_text_risk_low),
        50L to RiskModel(R.color.yellow_e6bb00, R.string.leverages_view_text_risk_medium),
        400L to RiskModel(R.color.red_d84027, R.string.leverages_view_text_risk_high)
    )

    /**
     * Tapping a row does not change selectedLeverage, so the check mark only moves when this is
     * called again with a new selected value.
     */
    fun updateLeverages(items: List<Long>, selected: Long) {
        selectedLeverage = selected
        leverages = items
        notifyDataSetChanged()
    }

    /**
     * Rows bound before this call keep the listener they captured in bind until they are bound
     * again.
     */
    fun setOnLeverageSelectedListener(action: (Long) -> Unit) {
        onLeverageSelected = action
    }

    override fun getItemCount(): Int = leverages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds LeverageViewHolder instances.
        val viewHolder = holder as LeverageViewHolder
        viewHolder.bind(leverages[position], onLeverageSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_leverage, parent, false)
        return LeverageViewHolder(view)
    }

    inner class LeverageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Holders are recycled, so every branch sets visibility explicitly; otherwise a row could
         * keep the check mark or risk label of the item it showed before.
         */
        fun bind(leverage: Long, selectedListener: ((Long) -> Unit)?) = with(itemView) {
            findViewById<TextView>(R.id.name).text =
                DisplayFormats.leverageLabel(leverage, context).toUpperCase()

            itemView.setOnClickListener { selectedListener?.invoke(leverage) }
            findViewById<ImageView>(R.id.checkView).visibility =
                if (selectedLeverage == leverage) View.VISIBLE else View.INVISIBLE

            val riskModel = riskModels[leverage]
            if (riskModel != null) {
                findViewById<FrameLayout>(R.id.riskLayout).visibility = View.VISIBLE
                val colorValue = ContextCompat.getColor(context, riskModel.colorRes)
                findViewById<View>(R.id.riskDividerView)
                    .setBackgroundColor(colorValue)
                findViewById<TextView>(R.id.riskTextView).apply {
                    setTextColor(colorValue)
                    setText(riskModel.textRes)
                }
            } else {
                // INVISIBLE rather than GONE keeps the risk area's space.
                findViewById<FrameLayout>(R.id.riskLayout).visibility = View.INVISIBLE
            }
        }
    }


    data class RiskModel(
        @ColorRes val colorRes: Int,
        @StringRes val textRes: Int
    )
}
