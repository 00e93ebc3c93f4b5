/*
 * Feeds a key's identifying bytes into a MessageDigest.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface CacheKey {

    void updateDigest(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
