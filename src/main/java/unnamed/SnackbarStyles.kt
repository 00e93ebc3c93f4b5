/*
 * Extensions recolour a Snackbar's background, message text and action text, and map SnackbarStyle
 * to green or red backgrounds with white text, returning the same Snackbar.
 */
package unnamed

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miralio.trader.watch.R
import com.google.android.material.snackbar.Snackbar

/**
 * The arguments are colour resource IDs, resolved against the view's context, not raw colour ints.
 */
fun Snackbar.applyColors(background: Int, color: Int, actionColor: Int): Snackbar {
    val view = view
    view.setBackgroundColor(ContextCompat.getColor(view.context, background))
    val text: TextView = view.findViewById(R.id.snackbar_text)
    text.setTextColor(ContextCompat.getColor(view.context, color))
    setActionTextColor(ContextCompat.getColor(view.context, actionColor))
    return this
}

fun Snackbar.applyStyle(style: SnackbarStyle): Snackbar {
    when (style) {
        SnackbarStyle.Info -> {
            applyColors(R.color.green_23b14a, R.color.white, R.color.white)
        }
        SnackbarStyle.Error -> {
            applyColors(R.color.red_d84027, R.color.white, R.color.white)
        }
    }
    return this
}
