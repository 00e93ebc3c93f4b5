/*
 * Keeps bitmaps in an LRU cache keyed by string, with its budget measured in bytes rather than in
 * entries. Each Entry records the byte count taken when it was put. The anonymous subclass reports
 * that count as the entry's size, so eviction works on total bytes.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

public class BitmapMemoryCache {
    public final LruMemoryCache<String, Entry> cache;

    public BitmapMemoryCache(Context context) {
        this.cache = new LruMemoryCache(calculateCacheSize(context)) {
            public int entrySize(String key, BitmapMemoryCache.Entry entry) {
                return entry.size;
            }

            @Override
            public int sizeOf(Object key, Object value) {
                return this.entrySize((String) key, (BitmapMemoryCache.Entry) value);
            }
        };
    }

    // A tenth of the memory class in bytes; 1048576 is ApplicationInfo.FLAG_LARGE_HEAP.
    public static int calculateCacheSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        // Example: a memory class of 256 gives 256 * 1048576 / 10 = 26843545 bytes. The long
        // multiply stops the product from overflowing an int before the division.
        int maxMemory = (int) (((context.getApplicationInfo().flags & 1048576) != 0 ? manager.getLargeMemoryClass() : manager.getMemoryClass()) * 1048576L / 10L);
        return maxMemory;
    }

    public Bitmap get(String key) {
        Entry cacheEntry = this.cache.get(key);
        return cacheEntry != null ? cacheEntry.bitmap : null;
    }

    public void put(String key, Bitmap bitmap) {
        // A null key or a null bitmap is ignored without any error.
        if (key != null && bitmap != null) {
            int bitmapSize = BitmapSizes.byteCount(bitmap);
            // A bitmap larger than the whole budget is not stored, and the key's existing entry is
            // removed instead.
            if (bitmapSize > this.cache.maxSize()) {
                this.cache.remove(key);
            } else {
                this.cache.put(key, new Entry(bitmap, bitmapSize));
            }

        }
    }

    public static final class Entry {

        public final Bitmap bitmap;

        public final int size;

        public Entry(Bitmap bitmap, int size) {
            this.bitmap = bitmap;
            this.size = size;
        }
    }
}
