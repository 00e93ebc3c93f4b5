/*
 * A byte sink that takes byteCount bytes from an okio Buffer, exposes a Timeout, and can be
 * flushed and closed.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import okio.Buffer;
import okio.Timeout;

public interface OutputSink2 extends Closeable, Flushable {
    void write(Buffer source, long byteCount) throws IOException;

    Timeout timeout();
    @Override void flush() throws IOException;
    @Override void close() throws IOException;
}
