/*
 * Returns the network operator name, or null when the telephony service is missing or not a
 * TelephonyManager.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager

fun Context.getCarrier(): String? {
    val manager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return manager?.networkOperatorName
}
