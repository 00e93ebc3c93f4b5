/*
 * Turns an incoming push intent into a document status notification for a logged-in user. It reads
 * DataDocumentStatus meta from the intent, builds the title from a status prefix plus a fixed
 * string, and picks the body from the push type and status. A click opens the profile.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.miralio.trader.watch.R
import javax.inject.Inject

class DocumentStatusNotificationFactory @Inject constructor(
        private val context: Context,
        private val loginManager: OAuthManager)
    : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        // Returns no notification while no user is logged in.
        if (loginManager.user == null) return null

        val meta = intent.getMeta(DataDocumentStatus::class.java) ?: return null

        val title = statusIcon(meta.status) + context.getString(R.string.notification_document_status)

        // Only the four combinations of poi or por with approved or reject produce a body; any
        // other type or status returns null.
        val body = when {
            meta.pushType == "poi" && meta.status == "approved" -> context.getString(R.string.notification_document_status_poi_approved)
            meta.pushType == "poi" && meta.status == "reject" -> context.getString(R.string.notification_document_status_poi_reject)
            meta.pushType == "por" && meta.status == "approved" -> context.getString(R.string.notification_document_status_por_approved)
            meta.pushType == "por" && meta.status == "reject" -> context.getString(R.string.notification_document_status_por_reject)
            else -> return null
        }

        // A missing push id becomes an empty string.
        return PushNotification(meta.pushId.orEmpty(), title, body, onClickAction = NavigationAction.ProfileAction)
    }

    /**
     * Title prefix: a symbol plus a space for the two known statuses, otherwise empty.
     */
    private fun statusIcon(status: String?): String = when (status) {
        "reject" -> "\u274C "
        "approved" -> "\u2705 "
        else -> ""
    }
}
