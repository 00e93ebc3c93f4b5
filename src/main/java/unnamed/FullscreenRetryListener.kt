/*
 * Runs the retry action, then fades the error view out over 400 ms and removes it from its
 * container when the fade ends.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class FullscreenRetryListener(
    private val onRetry: () -> Unit,
    private val view: View,
    private val container: ViewGroup
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        onRetry()
        this.view.animate().setDuration(400).alpha(0f).withEndAction(RemoveViewRunnable()).start()
    }

    inner class RemoveViewRunnable : Runnable {

        override fun run() {
            container.removeView(view)
        }
    }
}
