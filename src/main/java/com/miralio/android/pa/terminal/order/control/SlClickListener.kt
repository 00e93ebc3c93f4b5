/*
 * Opens the stop-loss keyboard through the submitter whenever the attached view is tapped.
 */
package com.miralio.android.pa.terminal.order.control

class SlClickListener(private val submitter: SlOrderSubmitter) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        submitter.invoke()
    }
}
