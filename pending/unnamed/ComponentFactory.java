/*
 * Builds a StreamWriter or StreamReader around a given buffer and finished flag.
 */
package unnamed;

import okio.BufferedSink;

public interface ComponentFactory {
    StreamWriter createWriter(BufferedByteSource sink, boolean finished);

    StreamReader createReader(BufferedSink source, boolean finished);
}
