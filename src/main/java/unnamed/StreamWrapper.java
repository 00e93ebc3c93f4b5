/*
 * Wraps an InputStream in another stream and exposes a string id.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamWrapper {
    InputStream wrap(InputStream source) throws IOException;

    String getId();
}
