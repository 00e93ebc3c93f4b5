/*
 * Adapts a no-argument callback to a dialog button listener; every click runs it, whatever the
 * button.
 */
package com.miralio.android.pa.terminal.order.control

import android.content.DialogInterface

class DialogConfirmListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
