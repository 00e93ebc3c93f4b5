package unnamed

import android.content.Context
import android.hardware.fingerprint.FingerprintManager

/**
 * Whether the device can unlock by fingerprint: it has the fingerprint service and hardware, and
 * at least one fingerprint is enrolled.
 */
object FingerprintUtils {

    @Suppress("DEPRECATION")
    fun isFingerprintSupported(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager ?: return false
        return try {
            manager.isHardwareDetected && manager.hasEnrolledFingerprints()
        } catch (e: SecurityException) {
            // Without the fingerprint permission the service cannot be asked.
            false
        }
    }
}
