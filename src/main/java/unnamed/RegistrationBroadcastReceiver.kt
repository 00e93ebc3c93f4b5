package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles broadcasts whose action is the registration action checked in onReceive. It reads the
 * provider and token string extras and passes both to onRegistrationReceived. If either extra is
 * missing, it reports an IllegalArgumentException through onRegistrationError instead. Other
 * actions trigger neither callback, and because onReceive is final, subclasses react only through
 * these two abstract methods.
 */
abstract class RegistrationBroadcastReceiver : BroadcastReceiver() {
    private val tag = javaClass.simpleName

    final override fun onReceive(context: Context, intent: Intent) {
        when {
            "com.miralio.notification.REGISTRATION" == intent.action -> {

                val provider = intent.getStringExtra("provider")
                val token = intent.getStringExtra("token")

                if (provider != null && token != null) {
                    onRegistrationReceived(provider, token)
                } else {
                    onRegistrationError(IllegalArgumentException("Broken message"))
                }
            }

            else -> {
                val message = "Expected to get [com.miralio.notification.REGISTRATION] but got [${intent.action}]"
            }
        }
    }

    abstract fun onRegistrationReceived(providerName: String, providerToken: String)
    abstract fun onRegistrationError(exception: Throwable)
}
