package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

object ChannelSender {

    // Blocks the calling thread only when the element can't be offered right away.
    @JvmStatic
    @Throws(InterruptedException::class)
    fun <E> send(d: SendChannel<E>, e: E) {
        // Fast path: when offer succeeds, no coroutine or blocking call is made.
        if (d.offer(e)) return
        runBlocking { d.send(e) }
    }

}
