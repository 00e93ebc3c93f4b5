// Stand-in for the Salesforce Marketing Cloud SDK's logger (the SDK is not served here), under the name the app's
// copies of SDK classes use: writes to the Android log under the given tag; the message is built only when logged.
package unnamed

import android.util.Log

object SdkLogger {
    fun logException(tag: String, throwable: Throwable, message: () -> String) {
        Log.e(tag, message(), throwable)
    }
}
