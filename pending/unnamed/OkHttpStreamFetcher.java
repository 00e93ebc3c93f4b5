/*
 * Wraps an OkHttp client whose response cache is either owned or borrowed. The convenience
 * constructors work out a cache directory and size, build a client with that disk cache and the
 * BackendUrl interceptor, and mark the cache as owned. A client passed in directly keeps its cache
 * under the caller's control. fetch runs each request synchronously through the tracing wrapper.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Executes requests with OkHttp, traced by Firebase Performance Monitoring.
 */
public final class OkHttpStreamFetcher implements Shutdownable {

    public final Call.Factory callFactory;
    public final Cache cache;
    // False only when this instance created its own cache and has to close it.
    public boolean externalCache = true;

    public OkHttpStreamFetcher(Context context) {
        this(CacheDirs.createDefaultCacheDir(context));
    }

    public OkHttpStreamFetcher(File cacheLocation) {
        this(cacheLocation, CacheDirs.calculateDiskCacheSize(cacheLocation));
    }

    public OkHttpStreamFetcher(File cacheLocation, long cacheSize) {
        this(
            new OkHttpClient.Builder().cache(
                new Cache(cacheLocation, cacheSize)).addInterceptor(BackendUrl.INSTANCE.getInterceptor()).build()
        );
        // Set after delegation because this() must come first. It marks the cache built just above
        // as owned by this instance.
        externalCache = false;
    }

    public OkHttpStreamFetcher(OkHttpClient client) {
        callFactory = client;
        cache = client.cache();
    }

    @Override
    public Response fetch(Request path) throws IOException {
        return FirebasePerfOkHttpClient.execute(callFactory.newCall(path));
    }

    @Override
    public void shutdown() {
        // A cache from a client passed in from outside stays open. Close failures are swallowed,
        // so shutdown does not report an IOException.
        if (!externalCache && cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
                // Ignored
            }
        }
    }
}
