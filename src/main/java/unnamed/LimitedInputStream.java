package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read and throws if the stream ends before limit bytes have arrived. Reads past
 * the limit are not stopped.
 */
public final class LimitedInputStream extends FilterInputStream {
    public final long limit;
    public int bytesRead;

    /**
     * Create a limited input stream for the given input stream and the limit value.
     *
     * @param inputStream The input stream.
     * @param limit The expected number of bytes.
     */
    public LimitedInputStream(InputStream inputStream, long limit) {
        super(inputStream);
        this.limit = limit;
    }

    /**
     * The method provides a wrapper for input stream.
     *
     * @param inputStream The input stream.
     * @param limit The expected size of the stream.
     * @return The wrapped stream.
     */
    public static InputStream wrap(InputStream inputStream, long limit) {
        return new LimitedInputStream(inputStream, limit);
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the outstanding expected bytes and what the wrapped stream has,
        // cast to int.
        return (int) Math.max(limit - bytesRead, in.available());
    }

    public final int recordProgress(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (limit - bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data"
                            + ", expected: " + limit
                            + ", but read: " + bytesRead);
        }

        return read;
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        return recordProgress(read);
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Goes through the three-argument read so the bytes are counted once.
        return this.read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        return recordProgress(super.read(b, off, len));
    }
}
