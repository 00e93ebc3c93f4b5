package unnamed;

import java.io.UnsupportedEncodingException;
import okio.ByteString;

public final class BasicAuth {

    /**
     * Construct a Basic authentication header using the given user name and password.
     *
     * @param name     The user name to use in the header.
     * @param password The password to use in the header.
     * @return A string that represents a Basic authentication header.
     */
    public static String buildHeader(String name, String password) {
        try {
            // Characters that ISO-8859-1 cannot represent are replaced with '?' before encoding,
            // so such names or passwords do not come through unchanged.
            String raw = name + ":" + password;
            return "Basic " + ByteString.of(raw.getBytes("ISO-8859-1")).base64();
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(); // ISO-8859-1 is required to be supported
        }
    }
}
