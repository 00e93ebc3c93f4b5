package unnamed

import android.util.Log

/**
 * Static logging for the chat and messaging code: tags made from names, format-string messages.
 */
object Logger3 {

    // Android rejects longer tags on older versions.
    private const val MAX_TAG_LENGTH = 23

    @JvmStatic
    fun createTag(name: String): String = name.take(MAX_TAG_LENGTH)

    @JvmStatic
    fun tagOf(type: Class<*>): String = createTag(type.simpleName)

    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) {
        Log.i(tag, format.format(*args))
    }

    @JvmStatic
    fun logThrowable(tag: String, throwable: Throwable, format: String, vararg args: Any?) {
        Log.e(tag, format.format(*args), throwable)
    }

    /**
     * A line of [type] (its kind, e.g. "error") under [title].
     */
    @JvmStatic
    fun log(type: String, title: String, message: String) {
        Log.i(createTag(title), "$type: $message")
    }
}
