package unnamed

import okio.ByteString
import okio.ByteString.Companion.decodeHex

/**
 * The empty stored block a sync flush of a raw deflate stream ends with (00 00 ff ff after the
 * block header byte); per-message deflate drops it from each message.
 */
object DeflateTrailer {
    val trailer: ByteString = "000000ffff".decodeHex()
}
