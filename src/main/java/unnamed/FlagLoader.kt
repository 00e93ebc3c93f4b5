package unnamed

import android.widget.ImageView
import com.miralio.trader.watch.R
import com.squareup.picasso.Picasso

// Hong Kong and the euro area use bundled flags, everything else is loaded from the given source.
fun ImageView.loadFlag(code: String, flag: String) {
    // Matching on code is case-sensitive, so "HK" or "EMU" fall through to the given source.
    val picasso = Picasso.get()
    picasso.run {
        when (code) {
            "hk" -> load(R.drawable.ic_flag_hk)
            "emu" -> load(R.drawable.ic_flag_eu)
            else -> load(flag)
        }
    }.into(this)
}
