/*
 * Static helpers over gRPC Metadata that build keys, count entries and convert metadata to and
 * from its byte-array form.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;
import io.grpc.Metadata;

public final class HeaderKeys {

    public interface Marshaller<T> extends Metadata.BinaryMarshaller<T> {

    }

    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    public static final BaseEncoding BASE_ENCODING = Metadata.BASE_ENCODING;

    public static int size(Metadata metadata) {
        return metadata.size();
    }

    /**
     * Creates a key; the flag passed along is set for names that start with ':'.
     */
    public static <T> Metadata.Key<T> createKey(String name, Marshaller<T> marshaller) {
        // A null or empty name passes false instead of reaching charAt, which would throw on an
        // empty string; for example, ":path" passes true.
        return Metadata.Key.create(
                name, name != null && !name.isEmpty() && name.charAt(0) == ':', marshaller);
    }

    public static Metadata fromByteArrays(byte[]... binaryValues) {
        return new Metadata(binaryValues);
    }

    /**
     * The arrays returned here are the kind that fromByteArrays hands back to the Metadata
     * constructor.
     */
    public static byte[][] toByteArrays(Metadata metadata) {
        return metadata.serialize();
    }
}
