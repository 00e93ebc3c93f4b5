/*
 * Opens the take-profit keyboard through the submitter whenever the attached view is tapped.
 */
package com.miralio.android.pa.terminal.order.control

class TpClickListener(private val submitter: TpOrderSubmitter) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        submitter.invoke()
    }
}
