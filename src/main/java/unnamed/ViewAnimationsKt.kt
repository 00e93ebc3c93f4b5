/*
 * A press effect: the view shrinks to 80% over 300 ms, then grows back.
 */
package unnamed

import android.view.View

fun View.animatePush() {
    animate()
        .setDuration(300)
        .scaleX(0.8f)
        .scaleY(0.8f)
        .withEndAction {
            animate()
                .setDuration(300)
                .scaleX(1f)
                .scaleY(1f)
        }.start()
}
