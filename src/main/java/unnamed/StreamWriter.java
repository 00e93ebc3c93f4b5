/*
 * Writes to a given OutputStream and returns an int, letting any IOException propagate to the
 * caller.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface StreamWriter {
    int writeTo(OutputStream stream) throws IOException;
}
