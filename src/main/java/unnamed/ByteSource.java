/*
 * Closeable byte input offering bulk reads, a remaining count, bounded peeking and single
 * unsigned-byte reads.
 */
package unnamed;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    @Override
    void close();

    void readFully(final byte[] buffer, final int offset, final int count);

    int remaining();

    ByteSource peek(final int limit);

    int readUnsignedByte();
}
