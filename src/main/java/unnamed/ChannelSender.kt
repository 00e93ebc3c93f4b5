package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

object ChannelSender {

    // Blocks the calling thread only when the element can't be sent right away.
    @JvmStatic
    @Throws(InterruptedException::class)
    fun <E> send(d: SendChannel<E>, e: E) {
        // Fast path: when trySend succeeds, no coroutine or blocking call is made.
        if (d.trySend(e).isSuccess) return
        runBlocking { d.send(e) }
    }

}
