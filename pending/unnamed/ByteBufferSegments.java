/*
 * Presents a FIFO queue of ByteSource segments as one readable buffer whose size is the sum of
 * their remaining bytes. Reads go through readInto, which walks the head segments with a
 * ReadOperation, takes from each at most what it holds, and drops each segment once it is drained.
 * readFully and readUnsignedByte are thin operations over readInto. append adds at the tail, and
 * peek splits a prefix of byteCount bytes into a new instance. Every path that adds or takes bytes
 * must keep the size field in step with the segments.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

public class ByteBufferSegments extends Buffer3 {

    /**
     * The head is the segment read next, and appended segments go to the tail.
     */
    public final Queue<ByteSource> segments = new ArrayDeque<>();
    /**
     * Running total of remaining bytes across all segments, which lets remaining() answer without
     * walking the queue.
     */
    public int size;

    @Override
    public void close() {
        while (!segments.isEmpty()) {
            segments.remove().close();
        }
    }

    @Override
    public void readFully(byte[] destination, final int offset, int count) {
        // The anonymous operation keeps its own write position, so a read spanning segments lands
        // contiguously: count 10 over segments of 4 and 8 copies 4 bytes at offset, then 6 bytes
        // at offset+4.
        readInto(
                new ReadOperation() {
                    public int position = offset;

                    @Override
                    public int read(ByteSource source, int bytesToRead) {
                        source.readFully(destination, position, bytesToRead);
                        position += bytesToRead;
                        return 0;
                    }
                },
                count);
    }

    @Override
    public int remaining() {
        return size;
    }

    public void append(ByteSource byteSource) {
        if (!(byteSource instanceof ByteBufferSegments)) {
            segments.add(byteSource);
            size += byteSource.remaining();
            return;
        }
        // Another segmented buffer is merged by moving its segments over rather than nesting it.
        // Its size is then zeroed and it is closed with an empty queue.
        ByteBufferSegments other = (ByteBufferSegments) byteSource;
        while (!other.segments.isEmpty()) {
            ByteSource removed = other.segments.remove();
            this.segments.add(removed);
        }
        this.size += other.size;
        other.size = 0;
        other.close();
    }

    public final void discardEmptyHead() {
        if (segments.peek().remaining() == 0) {
            segments.remove().close();
        }
    }

    @Override
    public int readUnsignedByte() {
        ReadOperation readOperation =
                new ReadOperation() {
                    @Override
                    public int read(ByteSource source, int count) {
                        return source.readUnsignedByte();
                    }
                };
        readInto(readOperation, 1);
        return readOperation.result;
    }

    public final void readInto(ReadOperation readOperation, int count) {
        checkReadable(count);

        // Skip over the first segment if it's empty.
        if (!segments.isEmpty()) {
            discardEmptyHead();
        }

        while (count > 0 && !segments.isEmpty()) {
            ByteSource head = segments.peek();
            // A segment is never asked for more than it holds, so a count of 5 over segments of 2
            // and 9 reads 2 bytes, then 3.
            final int toRead = Math.min(count, head.remaining());

            // Execute the read operation and stop if it failed.
            readOperation.perform(head, toRead);
            if (readOperation.hasFailed()) return;

            count -= toRead;
            size -= toRead;

            // If we exhausted this segment, remove it so a following call will start with
            // the next segment.
            discardEmptyHead();
        }

        // We should not exhaust all segments before fulfilling the read request.
        if (count > 0) {
            throw new AssertionError("Failed executing read operation");
        }
    }

    @Override
    public ByteBufferSegments peek(int byteCount) {
        checkReadable(byteCount);
        size -= byteCount;

        ByteBufferSegments result = new ByteBufferSegments();
        while (byteCount > 0) {
            ByteSource head = segments.peek();
            if (head.remaining() > byteCount) {
                result.append(head.peek(byteCount));
                byteCount = 0;
            } else {
                // A head no larger than what is still wanted moves whole. With segments of 3 and
                // 5, peek(6) takes the first segment, then 3 bytes via the second segment's own
                // peek.
                result.append(segments.poll());
                byteCount -= head.remaining();
            }
        }
        return result;
    }

    public abstract static class ReadOperation {

        public int result;
        public IOException exception;

        public abstract int read(ByteSource byteSource, int count) throws IOException;

        /** Returns whether this read operation captured an exception */
        public final boolean hasFailed() {
            return exception != null;
        }

        /** Performs this read operation capturing any thrown exception */
        public final void perform(ByteSource byteSource, int count) {
            try {
                this.result = read(byteSource, count);
            } catch (IOException e) {
                this.exception = e;
            }
        }
    }
}
