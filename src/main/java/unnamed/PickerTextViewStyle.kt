package unnamed

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.miralio.android.pa.widget.picker.PickerTextView
import com.miralio.trader.watch.R

/**
 * Light caption, selection and selector icon for a picker shown on a dark background.
 */
fun PickerTextView.setDarkStyle() {
    findViewById<TextView>(R.id.captionView).setTextColor(Color.WHITE)
    findViewById<TextView>(R.id.selectionView).setTextColor(Color.WHITE)
    findViewById<ImageView>(R.id.selectorIconView).setColorFilter(Color.WHITE)
}
