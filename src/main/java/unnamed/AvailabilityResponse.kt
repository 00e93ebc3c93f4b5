/*
 * Holds the availability messages that Gson reads from the "messages" JSON key, and compares and
 * hashes responses by that list alone.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class AvailabilityResponse {
    @SerializedName("messages")
    var messages: List<AvailabilityMessage>? = null

    override fun equals(`object`: Any?): Boolean {
        var isEqual = false

        if (`object` != null && `object` is AvailabilityResponse) {
            isEqual = this.messages == (`object`).messages
        }

        return isEqual
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, and two responses whose lists are both null are equal.
        var hashCode = 0

        if (messages != null) {
            hashCode = messages.hashCode()
        }

        return hashCode
    }

    override fun toString(): String {
        return "AvailabilityResponse(messages=$messages)"
    }
}
