/*
 * Wraps a File as a DirectResource and passes it unchanged to the superclass.
 */
package unnamed;

import java.io.File;

public class FileDataFetcher extends DirectResource<File> {
    public FileDataFetcher(File resource) {
        super(resource);
    }
}
