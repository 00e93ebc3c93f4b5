/*
 * Turns a push intent's extras into a PushNotification, or returns null when no title or no body
 * text can be formed. The title joins "title" and "subtitle", and the body joins "alert" and
 * "body". The click action is parsed from the full extras bundle.
 */
package unnamed

import android.content.Intent
import javax.inject.Inject

class PushIntentMapper @Inject constructor() : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        val title = intent.getTitle() ?: return null
        val body = intent.getBody() ?: return null
        val pushId = intent.getStringExtra("push_id") ?: DEFAULT_PUSH_ID

        return PushNotification(pushId, title, body, onClickAction = intent.extras?.let { NavigationAction.Parser.fromBundle(it) })
    }

    private fun Intent.getTitle(): String? {
        var title = getStringExtra("title") ?: ""
        // For example, title "Sale" and subtitle "Today" give "Sale\nToday", while a subtitle
        // alone gives "Today".
        getStringExtra("subtitle")?.let { subtitle ->
            if (title.isNotEmpty()) {
                title = "$title\n"
            }
            title += subtitle
        }
        // An empty result counts as missing, so parse returns null.
        return if (title.isNotEmpty()) title else null
    }

    private fun Intent.getBody(): String? {
        var body = getStringExtra("alert") ?: ""
        getStringExtra("body")?.let { bodyText ->
            if (body.isNotEmpty()) {
                body = "$body\n"
            }
            body += bodyText
        }

        return if (body.isNotEmpty()) body else null
    }

    private companion object {
        const val DEFAULT_PUSH_ID = ""
    }
}
