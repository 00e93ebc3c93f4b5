/*
 * Declares a buffered byte reader that is both an okio Source and an NIO ReadableByteChannel. It
 * combines availability checks, fixed-size and numeric reads, bulk reads into arrays, byte
 * strings, sinks or decoded strings, byte searches, option matching through select, and stream
 * access. getBuffer and the deprecated buffer() both expose the underlying Buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Sink;
import okio.Source;

public interface BufferedByteSource extends Source, ReadableByteChannel {
    /**
     * Returns whether byteCount bytes are available; require below takes the same count but
     * returns nothing, so a shortfall there can only surface as an IOException.
     */
    boolean request(long byteCount) throws IOException;
    void require(long byteCount) throws IOException;
    boolean isExhausted() throws IOException;
    byte readByte() throws IOException;
    short readShort() throws IOException;
    int readInt() throws IOException;
    long readLong() throws IOException;
    long readNumber() throws IOException;
    long readUnsignedNumber() throws IOException;
    void skip(long byteCount) throws IOException;
    ByteString readByteString(long byteCount) throws IOException;
    ByteString readRemainingByteString() throws IOException;
    byte[] readByteArray( long byteCount) throws IOException;
    byte[] readRemainingBytes() throws IOException;
    void readFully(byte[] sink) throws IOException;
    /**
     * Reads byteCount bytes into the given okio Buffer; readAll instead drains everything into any
     * Sink and returns a long count.
     */
    void readFullyInto(Buffer sink, long byteCount) throws IOException;
    long readAll(Sink sink) throws IOException;
    String readUtf8(long byteCount) throws IOException;
    String readUtf8Line() throws IOException;
    String readString(Charset charset) throws IOException;
    long indexOf(byte b) throws IOException;
    long indexOf(ByteString bytes) throws IOException;
    long indexOfAny(ByteString byteSet) throws IOException;
    boolean rangeEquals(long offset, ByteString bytes) throws IOException;
    /**
     * Matches against an okio Options set of candidate byte strings and returns an int result.
     */
    int select( Options options) throws IOException;
    Buffer getBuffer();
    InputStream inputStream();

    /** @deprecated moved to val: use getBuffer() instead */
    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
    Buffer buffer();
}
