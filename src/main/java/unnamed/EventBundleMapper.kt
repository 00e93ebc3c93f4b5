/*
 * Turns an analytics event's attributes into Bundle entries, storing each one as a string.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.analytics.Event

object EventBundleMapper {
    fun toBundle(event: Event): Bundle {
        return Bundle().apply {
            event.attrs.forEach { (name, value) ->
                if (name == "value"
                    && listOf("confirm_invoice_clicked", "deposit").contains(event.name)
                ) {
                    value?.toDoubleOrNull()?.let { putDouble(name, it) }
                } else {
                    putString(name, value)
                }
            }
        }
    }
}
