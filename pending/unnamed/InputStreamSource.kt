/*
 * Adapts a blocking InputStream to an Okio Source, reading directly into the sink's tail segment
 * and updating the sink's limit and size by hand, with the timeout checked before each read.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Timeout
import okio.Source

class InputStreamSource(
  private val input: InputStream,
  private val timeout: Timeout
) : Source {
  override fun read(sink: Buffer, byteCount: Long): Long {
    if (byteCount == 0L) return 0L
    require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

    try {
      timeout.throwIfReached()
      val tail = sink.writableSegment(1)
      // Reads at most byteCount bytes and never past the room left after tail.limit, up to 8192.
      val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
      val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
      if (bytesRead == -1) {
        // At end of stream, an empty tail segment taken above is unlinked and returned to the pool
        // so the sink keeps no empty segment.
        if (tail.pos == tail.limit) {
          sink.head = tail.pop()
          SegmentPool.recycle(tail)
        }
        return -1L
      }
      tail.limit += bytesRead
      sink.size += bytesRead
      return bytesRead.toLong()
    } catch (e: AssertionError) {
      // Only this assertion case becomes an IOException; any other AssertionError propagates
      // unchanged.
      if (e.isAndroidGetsocknameError) throw IOException(e)
      throw e
    }
  }

  override fun close() = input.close()

  override fun timeout(): Timeout = timeout

  override fun toString() = "source($input)"
}
