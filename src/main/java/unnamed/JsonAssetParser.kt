/*
 * Opens the named asset and parses it with Gson into the given class. It closes the stream once
 * opened and swallows close errors, so a parse error or the result passes through.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import java.io.InputStream
import java.io.InputStreamReader

fun <T> Context.parseJsonFromAssets(file: String, gson: Gson, clazz: Class<T>): T {
    var inputStream: InputStream? = null
    try {
        inputStream = assets.open(file)
        return gson.fromJson(InputStreamReader(inputStream), clazz)
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
