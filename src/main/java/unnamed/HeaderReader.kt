/*
 * Reads header lines into okhttp Headers until the first empty line, throwing IOException once
 * their total length exceeds 256 KiB.
 */
package unnamed

import java.io.IOException
import okhttp3.Headers

class HeaderReader(val source: BufferedByteSource) {

  /**
   * The budget counts characters rather than bytes, and it is never reset, so it spans every
   * readLine call on this instance.
   */
  private var remaining = 256 * 1024L

  // Collects lines until the first empty one.
  fun readHeaders(): Headers = Headers.Builder().apply {
    var line = readLine()
    while (line.isNotEmpty()) {
      add(line)
      line = readLine()
    }
  }.build()

  fun readLine(): String = source.readUtf8Line().also {
    remaining -= it.length
    if (remaining < 0) throw IOException("headers exceed 256 KiB")
  }
}
