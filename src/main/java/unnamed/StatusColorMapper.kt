/*
 * Maps a chat department status to a colour resource: online is green, offline and unknown are
 * red, and away is the corporate colour.
 */
package unnamed

import androidx.annotation.ColorRes
import com.miralio.trader.watch.R
import com.zopim.android.sdk.model.Department

object StatusColorMapper {

    @JvmStatic
    @ColorRes
    fun getStatusColor(status: Department.Status) = when (status) {
        Department.Status.ONLINE -> R.color.green
        Department.Status.OFFLINE,
        Department.Status.UNKNOWN -> R.color.red
        Department.Status.AWAY -> R.color.c_corporate
    }
}
