package unnamed

import android.content.Context
import androidx.annotation.ColorRes

/**
 * The colour resource resolved for [context] (Context.getColorCompat with the context passed first).
 */
fun getColorCompat(context: Context, @ColorRes color: Int): Int = context.getColorCompat(color)
