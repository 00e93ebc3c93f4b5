package unnamed

import com.salesforce.marketingcloud.messages.Message
import java.util.Date

/**
 * Convenience class for getting access to message fields.
 */
class MessageFields
{

    // Because each accessor is marked @JvmStatic, Java callers can write
    // MessageFields.setPriority(...) instead of
    // MessageFields.MessageFieldsAccessor.setPriority(...).
    companion object MessageFieldsAccessor
    {

        /**
         * Convenience method for setting a priority on a [Message].
         *
         * @param message The message to set the priority on.
         * @param priority The priority.
         */
        @JvmStatic
        fun setPriority(message: Message, priority: Int){message.f(priority)}

        /**
         * Convenience method for getting the priorty of a [Message].
         *
         * @param message The message to get the priority from.
         * @return The message's priority.
         */
        @JvmStatic
        fun getPriority(message: Message): Int{return message.e()}

        /**
         * Convenience method for setting the sent [Date] on a [Message].
         *
         * @param message The message to set the sent date on.
         * @param sent The sent date of the message.
         */
        @JvmStatic
        fun setSentDate(message: Message, sent: Date)
        {
            // No range or null-order check is done here on priority, counts or dates. Values pass
            // straight through to the message, and reads return whatever it holds.
            message.d(sent)
        }

        /**
         * Convenience method for getting the sent [Date] from a [Message].
         *
         * @param message The message to get the sent date from.
         * @return The sent [Date] of the [Message].
         */
        @JvmStatic
        fun getSentDate(message: Message): Date{return message.c()}

        /**
         * Convenience method for setting the retry count on a [Message].
         *
         * @param message The [Message] to set the retry count on.
         * @param retryCount The number of times deliver of the messages has been retried.
         */
        @JvmStatic
        fun setRetryCount(message: Message, retryCount: Int){message.h(retryCount)}

        /**
         * Convenience method for getting the retry count of a [Message].
         *
         * @param message The message to get the count from.
         * @return The number of times delivery of the message has been retried.
         */
        @JvmStatic
        fun getRetryCount(message: Message): Int{return message.g()}

        /**
         * Convenience method for setting the expiry [Date] of a [Message].
         *
         * @param message The message to set the expiry on.
         * @param expiry The expiry date of the message.
         */
        @JvmStatic
        fun setExpiryDate(message: Message, expiry: Date){message.b(expiry)}

        /**
         * Convenience method for getting the expiry [Date] from a [Message].
         *
         * @param message The message to get the expiry from.
         * @return The message's expiry [Date].
         */
        @JvmStatic
        fun getExpiryDate(message: Message): Date{return message.a()}

        /**
         * Convenience method for setting the badge count of a [Message].
         *
         * @param message The message to set the badge count on.
         * @param badgeCount The badge count.
         */
        @JvmStatic
        fun setBadgeCount(message: Message, badgeCount: Int){message.j(badgeCount)}

        /**
         * Convenience method for getting the badge count of a [Message].
         *
         * @param message The message to get the badge count from.
         * @return The badge count of the message.
         */
        @JvmStatic
        fun getBadgeCount(message: Message): Int{return message.i()}
    }
}
