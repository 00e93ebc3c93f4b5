/*
 * Decides whether a KYC event may be shown, based on its frequency. The last-shown time is kept in
 * the named storage under kyc_flow_<id>, and launch-level ids are kept in memory. markShown
 * updates both and should follow each display. clear resets storage only, so launchedIds keeps its
 * entries.
 */
package unnamed

import android.text.format.DateUtils
import com.miralio.android.pa.domain.model.KYCEvent
import com.miralio.android.pa.domain.model.KYCFrequency
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class KycFlowTracker @Inject constructor(@Named("dynamicStorage") val storage: Resettable) {

    val launchedIds = mutableListOf<String>()

    fun shouldShow(event: KYCEvent): Boolean {
        return when (event.frequency) {
            // With no stored time it shows; otherwise it needs a full day since then, so 23 hours
            // later gives false.
            KYCFrequency.OncePerDay -> (getLastShown(event)?.let { Date().time - it >= DateUtils.DAY_IN_MILLIS})?:true
            KYCFrequency.OncePerLaunch -> !launchedIds.contains(event.id)
            // True only while no timestamp is stored for this id, for example after clear().
            KYCFrequency.OncePerLogin -> getLastShown(event) == null
            else -> true
        }
    }

    fun clear() {
        storage.reset()
    }

    /**
     * Any read error is logged and treated as never shown.
     */
    private fun getLastShown(config: KYCEvent): Long? = try {
        storage.get("kyc_flow_${config.id}", Long::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun markShown(event: KYCEvent) {
        saveShownTime(event)
        launchedIds.add(event.id)
    }

    private fun saveShownTime(config: KYCEvent) {
        storage.put("kyc_flow_${config.id}", Date().time)
    }
}
