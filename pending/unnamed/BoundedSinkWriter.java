package unnamed;

import okio.Buffer;

/**
 * {@link ByteSink} wrapper over original sink.
 * The number of bytes that may be written is given up front.
 */
public class BoundedSinkWriter implements ByteSink {
    public final Buffer sink;
    public int remaining;
    public int written;

    /**
     * remaining starts at partSize and written at 0, and every write moves both by the same count:
     * 10, then 4 bytes written, gives 6 and 4.
     */
    public BoundedSinkWriter(Buffer sink, int partSize) {
        this.sink = sink;
        remaining = partSize;
    }

    @Override
    public int getRemaining() {
        return remaining;
    }

    @Override
    public void writeByte(byte data) {
        sink.writeByte(data);
        remaining--;
        written++;
    }

    public Buffer getSink() {
        return sink;
    }

    @Override
    public int getWritten() {
        return written;
    }

    @Override
    public void write(byte[] data, int off, int len) {
        sink.write(data, off, len);
        remaining -= len;
        written += len;
    }

    @Override
    public void release() {
    }
}
