/*
 * Shows account-type choices as list rows; setItems swaps in a new list and redraws every row, and
 * each bind fills one recycled row from an AccountTypeDetails. The bind step colours the name
 * background and picks a tag by account type, then fills in the description, the deposit formatted
 * in USD, the spread, the leverage and either a commission amount or a no-commission label. A tap
 * on a row passes that row's item to onItemClickListener, which is looked up at tap time.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.trader.watch.R

class AccountTypeAdapter : RecyclerView.Adapter<AccountTypeAdapter.AccountTypeViewHolder>() {

    /**
     * The adapter's own list; setItems copies the caller's elements into it, so later changes to
     * the caller's list do not show until setItems is called again.
     */
    private val items = mutableListOf<AccountTypeDetails>()
    /**
     * Read when a row is tapped rather than when it is bound, so setting or replacing it later
     * also affects rows already on screen; while null, taps do nothing.
     */
    var onItemClickListener: ((AccountTypeDetails) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AccountTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountTypeViewHolder {
        return AccountTypeViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_account_type, parent, false))
    }

    fun setItems(list: List<AccountTypeDetails>) {
        items.clear()
        items.addAll(list)
        // Rebinds every row, with no per-item change tracking.
        notifyDataSetChanged()
    }

    inner class AccountTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: AccountTypeDetails) {
            val nameView = itemView.findViewById<AppCompatTextView>(R.id.nameView)
            nameView.text = item.accountType.getAccountTypeName(itemView.context)

            // lineCount is only meaningful after layout, so the gravity check is posted to run
            // once the view has been measured: a name that wraps to 2 lines is start-aligned, and
            // a 1-line name is centred.
            itemView.findViewById<AppCompatTextView>(R.id.nameView).post {
                val nameViewRef = itemView.findViewById<AppCompatTextView>(R.id.nameView)
                if (nameViewRef.lineCount > 1) {
                    nameViewRef.gravity = Gravity.START
                } else {
                    nameViewRef.gravity = Gravity.CENTER
                }
            }

            // Rows are recycled, so each branch sets the tag's visibility itself. Standard gets
            // the success colour and the recommended tag; Pro, Raw and Zero get gray and the
            // professional tag; any other type hides the tag.
            when (item.accountType) {
                AccountType.Standard -> {
                    itemView.findViewById<TextView>(R.id.tagView).show()
                    val color = ContextCompat.getColor(itemView.context, R.color.c_success)
                    itemView.findViewById<AppCompatTextView>(R.id.nameView).setBackgroundColor(color)
                    itemView.findViewById<TextView>(R.id.tagView).setTextColor(color)
                    itemView.findViewById<TextView>(R.id.tagView).setText(R.string.account_type_picker_view_tag_recommended)
                }
                AccountType.Pro, AccountType.Raw, AccountType.Zero -> {
                    itemView.findViewById<TextView>(R.id.tagView).show()
                    val color = ContextCompat.getColor(itemView.context, R.color.gray_646979)
                    itemView.findViewById<AppCompatTextView>(R.id.nameView).setBackgroundColor(color)
                    itemView.findViewById<TextView>(R.id.tagView).setTextColor(color)
                    itemView.findViewById<TextView>(R.id.tagView).setText(R.string.account_type_picker_view_tag_professional)
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tagView).gone()
                    itemView.findViewById<AppCompatTextView>(R.id.nameView).setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.gray_646979)
                    )
                }
            }

            getDescriptionResId(item.accountType)?.let {
                itemView.findViewById<TextView>(R.id.descView).setText(it)
            }

            // The ?. calls let a layout without these views skip the field.
            itemView.findViewById<TextView>(R.id.depositView)?.text = item.minDeposit.toMoneyFormatWithCurrencySlim("USD")

            itemView.findViewById<TextView>(R.id.spreadView)?.text = item.spreadFrom.toSpreadFormat()

            itemView.findViewById<TextView>(R.id.leverageView)?.text = leverageLabel(item.maxLeverage, itemView.context)

            // Commission is shown only when it is present and above zero. For example, 3.5 is
            // formatted per lot in USD, while null or 0.0 hides the value and shows the italic
            // no-commission label.
            item.commissionPerLotFrom?.takeIf { it > 0.0 }?.let {
                itemView.findViewById<TextView>(R.id.commissionView)!!.text = formatVolumeWithLot(it, itemView.context, "USD")
                itemView.findViewById<TextView>(R.id.commissionView).show()
                // Resets the italic style the other branch may have left on this recycled label.
                itemView.findViewById<TextView>(R.id.commissionLabelView).setTypeface(Typeface.create(itemView.findViewById<TextView>(R.id.commissionLabelView).typeface, Typeface.NORMAL))
                itemView.findViewById<TextView>(R.id.commissionLabelView).setText(R.string.account_type_picker_view_label_commission)
            } ?: run {
                itemView.findViewById<TextView>(R.id.commissionView).hide()
                itemView.findViewById<TextView>(R.id.commissionLabelView).setTypeface(itemView.findViewById<TextView>(R.id.commissionLabelView).typeface, Typeface.ITALIC)
                itemView.findViewById<TextView>(R.id.commissionLabelView).setText(R.string.account_type_picker_view_label_no_commission)
            }

            // The lambda captures this bind's item, so a rebound row reports its new item.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
        }

        /**
         * Returns null for types not listed here, and bind then leaves the description text as it
         * is.
         */
        fun getDescriptionResId(accountType: AccountType): Int? {
            return when (accountType) {
                AccountType.Standard -> R.string.account_type_picker_view_desc_standard
                AccountType.StandardPlus -> R.string.account_type_picker_view_desc_standard_plus
                AccountType.Pro -> R.string.account_type_picker_view_desc_pro
                AccountType.Raw -> R.string.account_type_picker_view_desc_raw
                AccountType.Zero -> R.string.account_type_picker_view_desc_zero
                AccountType.StandardCent -> R.string.account_type_picker_view_desc_cent
                else -> null
            }
        }
    }
}
