// Stand-in for the Salesforce Marketing Cloud SDK's push check (the SDK is not served here), under the name the
// app imports: with no Marketing Cloud behind the app, no push is the SDK's own.
package unnamed

object PushValidator {
    fun isValid(data: Map<String, String>): Boolean = false
}
