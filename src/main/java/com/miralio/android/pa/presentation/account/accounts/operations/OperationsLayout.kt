/*
 * Builds a row of operation buttons from a list of BaseModel items, with flexible spaces between
 * them. populateOperations clears the layout and rebuilds it on each call. Each button is
 * inflated, tagged with its operation and styled by the operation's state. Taps are forwarded to
 * onOperationClickAction, which the owner sets.
 */
package com.miralio.android.pa.presentation.account.accounts.operations

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import com.miralio.trader.watch.R
import unnamed.BaseModel
import androidx.core.content.ContextCompat
import unnamed.OperationState
import unnamed.ResourceIds3
import unnamed.getIconRes
import unnamed.getIdRes
import unnamed.getLocalizedNameRes
import unnamed.setTintColor

class OperationsLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Setting any click listener makes the layout clickable, so taps landing between buttons are
     * consumed here instead of passing to views behind it.
     */
    internal object NoOpClickListener : OnClickListener {
        override fun onClick(v: View) {}
    }

    /**
     * A null value means button taps do nothing.
     */
    var onOperationClickAction: ((BaseModel) -> Unit)? = null

    fun populateOperations(operations: List<BaseModel>) {
        // no-op click listener
        setOnClickListener(NoOpClickListener)

        //remove all views
        removeAllViews();

        // A space precedes every item but the first, except when there is only one item. Three
        // operations give op, space, op, space, op. One operation gives space, op, space, which
        // centres it.
        operations.let {
            for ((index, operation) in operations.withIndex()) {
                if (index > 0 || operations.size == 1) {
                    addView(createSeparator())
                }
                addView(createOperationView(operation, index))
            }
            if (operations.size == 1) {
                addView(createSeparator())
            }
        }
    }

    /**
     * Inflated without attaching, because populateOperations adds the view itself. The first item
     * (index 0) is coloured corporate in the normal state and every other item white.
     */
    private fun createOperationView(operation: BaseModel, index: Int): View {
        val result = LayoutInflater.from(context)
            .inflate(R.layout.list_item_account_operation, this, false)
        result.tag = operation
        result.id = operation.getIdRes()
        result.findViewById<TextView>(ResourceIds3.nameView)
            .setText(operation.getLocalizedNameRes())
        result.findViewById<ImageView>(ResourceIds3.iconView)
            .setImageResource(operation.getIconRes())

        result.setOnClickListener {
            onOperationClickAction?.invoke(operation)
        }

        // States other than these three change no visibility, colour or clickability, so the
        // inflated layout's defaults apply.
        if (operation.state == OperationState.NORMAL) {
            result.findViewById<ImageView>(ResourceIds3.iconView).visibility = View.VISIBLE
            result.findViewById<TextView>(ResourceIds3.nameView).visibility = View.VISIBLE
            result.findViewById<ProgressBar>(ResourceIds3.progressView).visibility = View.GONE

            result.findViewById<ImageView>(ResourceIds3.iconView).setTintColor(if (index == 0) {
                R.color.c_corporate
            } else {
                R.color.white
            })
            result.findViewById<TextView>(ResourceIds3.nameView)
                .setTextColor(
                    ContextCompat.getColor(
                        result.context,
                        if (index == 0) {
                            R.color.c_corporate
                        } else {
                            R.color.white
                        }
                    )
                )
        } else if (operation.state == OperationState.DISABLED) {
            result.findViewById<ImageView>(ResourceIds3.iconView).visibility = View.VISIBLE
            result.findViewById<TextView>(ResourceIds3.nameView).visibility = View.VISIBLE
            result.findViewById<ProgressBar>(ResourceIds3.progressView).visibility = View.GONE

            result.findViewById<ImageView>(ResourceIds3.iconView).setTintColor(R.color.c_monochrome_50)
            result.findViewById<TextView>(ResourceIds3.nameView)
                .setTextColor(ContextCompat.getColor(result.context, R.color.c_monochrome_50))
            // This must come after setOnClickListener, which turns clickable back on.
            result.isClickable = false
        } else if (operation.state == OperationState.PROGRESS) {
            // INVISIBLE rather than GONE keeps the icon and name space, so the button size stays
            // the same while the progress bar shows.
            result.findViewById<ImageView>(ResourceIds3.iconView).visibility = View.INVISIBLE
            result.findViewById<TextView>(ResourceIds3.nameView).visibility = View.INVISIBLE
            result.findViewById<ProgressBar>(ResourceIds3.progressView).visibility = View.VISIBLE
            result.isClickable = false
        }
        return result
    }

    /**
     * Zero width and weight 1 let the spaces split leftover width equally in a horizontal layout.
     */
    private fun createSeparator(): Space {
        return Space(context).apply {
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1F
            }
        }
    }

    /**
     * Same as populateOperations, which it calls directly.
     */
    fun setOperations(operations: List<BaseModel>) {
        populateOperations(operations)
    }
}
