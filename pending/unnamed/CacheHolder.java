/*
 * Keeps the cache taken from an OkHttp client at construction and closes it on shutdown. A null
 * cache is skipped, and an IOException from close is swallowed.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;

public final class CacheHolder implements Shutdownable {
    public final HttpCache cache;

    public CacheHolder(OkHttpClient client) {
        cache = client.cache();
    }

    @Override
    public void shutdown() {
        try {
            if (cache != null) {
                cache.close();
            }
        } catch (IOException e) {
            // failures while closing on shutdown are ignored
        }
    }
}
