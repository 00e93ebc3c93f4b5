/*
 * Launches intents only when some activity can handle them and returns whether a launch happened.
 * canBeHandled asks the package manager for matching activities. startAsActivity and
 * startAsChooser use it as a guard, and goShare, goToMarket and shareExternal build their intents
 * on top of them. openInBrowser resolves the intent itself and logs any exception instead of
 * throwing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson

fun Intent.canBeHandled(context: Context): Boolean {
    val list = context.packageManager.queryIntentActivities(this, 0)
    // True when at least one activity matches this intent.
    return list.isNotEmpty()
}

/**
 * Parses a JSON string extra into a map; gives null when the extra is absent or parsing throws.
 */
fun Intent.getMapExtra(gson: Gson, key: String): Map<String, Any>? {
    return getStringExtra(key)?.let {
        try {
            // Gson fills a raw HashMap, so the value types are not checked by this cast.
            @Suppress("UNCHECKED_CAST")
            return@let gson.fromJson(it, HashMap::class.java) as HashMap<String, Any>
        } catch (e: Exception) {
            return@let null
        }
    }
}

fun Intent.startAsActivity(context: Context): Boolean {
    when {
        this.canBeHandled(context) -> {
            context.startActivity(this)
            return true
        }
        else -> return false
    }
}

fun Intent.startAsChooser(context: Context, title: String?): Boolean {
    when {
        this.canBeHandled(context) -> {
            // The guard checks the inner intent, but the chooser wrapping it is what gets started.
            context.startActivity(Intent.createChooser(this, title))
            return true
        }
        else -> return false
    }
}

fun Context.goShare(text: String): Boolean {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, text)
    return intent.startAsChooser(this, null)
}

fun Context.goToMarket(): Boolean {
    return goToMarket("com.example.app")
}

fun Context.goToMarket(appId: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    // Uses the market scheme, so false comes back when no store app handles it.
    intent.data = Uri.parse("market://details?id=$appId")
    return intent.startAsActivity(this)
}

fun Context.openInBrowser(url: String): Boolean {
    try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // A context that is not an activity needs NEW_TASK to start an activity.
        if (this !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // A null result means nothing can open the URI, so it returns false without starting
        // anything.
        if (intent.resolveActivity(this.packageManager) != null) {
            this.startActivity(intent)
            return true
        }
    } catch (e: java.lang.Exception) {
        // Any exception from parsing or starting is logged, and the method then returns false.
        Logger2.forTag("IntentUtils").error(e)
    }
    return false
}

/**
 * The default type matches any MIME type.
 */
fun Context.shareExternal(uri: Uri, type: String = "*/*"): Boolean {
    val intent = Intent(Intent.ACTION_SEND).apply {
        this.type = type
        putExtra(Intent.EXTRA_STREAM, uri)
    }
    return intent.startAsChooser(this, null)
}
