/*
 * Turns a UrlModel into an InputStream fetcher. When a cache is present, the model is first
 * swapped for an equal instance already held there. The factory owns one cache, sized 500, and
 * passes it to each loader it creates.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelCache;

public class StreamUrlLoader implements ModelLoader<UrlModel, InputStream> {

    public final ModelCache<UrlModel, UrlModel> urlCache;

    public StreamUrlLoader(ModelCache<UrlModel, UrlModel> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public DataFetcher<InputStream> createFetcher(UrlModel model, int width, int height) {
        UrlModel result = model;
        // With a null cache, the given model goes to the fetcher unchanged. Width and height are
        // ignored and the cache is keyed with 0 and 0, so one entry serves every requested size.
        if (urlCache != null) {
            result = urlCache.get(model, 0, 0);
            if (result == null) {
                urlCache.put(model, 0, 0, model);
                result = model;
            }
        }
        return new StreamFetcher(result);
    }

    public static class StreamUrlLoaderFactory implements LoaderFactory<UrlModel, InputStream> {

        /**
         * Every loader created by one factory shares this single cache.
         */
        public final ModelCache<UrlModel, UrlModel> urlCache = new ModelCache<>(500);

        @Override
        public ModelLoader<UrlModel, InputStream> createLoader(Context context, Options3 options) {
            return new StreamUrlLoader(urlCache);
        }

        @Override
        public void teardown() {
        }
    }
}
