// Stand-in for the Salesforce Marketing Cloud SDK's entry point (the SDK is not served here), under the name the
// app imports: there is no Marketing Cloud to connect to, so the SDK never becomes ready and forwards nothing.
package unnamed

class Sdk private constructor() {
    val notifications = Notifications()

    class Notifications {
        fun shouldForward(data: Map<String, String>): Boolean = false
    }

    companion object {
        /** Never calls [listener]: the SDK does not start without its service. */
        fun whenReady(listener: (Sdk) -> Unit) {}
    }
}
