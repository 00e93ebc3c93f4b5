/*
 * Builds a tab whose custom view comes from item_tab_assets; its text is set only when the
 * inflated root is a TextView.
 */
package unnamed

import android.widget.TextView
import androidx.annotation.StringRes
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout

fun TabLayout.createAssetTab(@StringRes textRes: Int) = createTextTab(textRes)

fun TabLayout.createTextTab(@StringRes textRes: Int) =
    newTab()
        .setCustomView(R.layout.item_tab_assets)
        .also { (it.customView as? TextView)?.setText(textRes) }
