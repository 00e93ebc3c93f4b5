/*
 * Pools bitmaps by exact width, height and config. Both put and get turn that triple into a Key2
 * drawn from KeyPool, then use it to store into or look up in a GroupedMap. removeLast leaves the
 * eviction choice to that same map. Because keys compare by value, a get for 100x50 ARGB_8888
 * finds only a bitmap of exactly that size and config. The static describe helpers format the same
 * triple for logs and for toString.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapAttributeStrategy implements BitmapPoolStrategy {

    public final KeyPool keyPool = new KeyPool();
    public final GroupedMap<Key2, Bitmap> groupedMap = new GroupedMap<>();

    @Override
    public void put(Bitmap bitmap) {
        Key2 key = keyPool.getKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Key2 key = keyPool.getKey(width, height, config);

        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public String logBitmap(int width, int height, Bitmap.Config config) {
        return describeDimensions(width, height, config);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapSizes.getByteSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    public static String describeKey(int width, int height, Bitmap.Config config) {
        return describeDimensions(width, height, config);
    }

    public static String describeBitmap(Bitmap bitmap) {
        return describeDimensions(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**
     * Example: 100, 50, ARGB_8888 gives "[100x50], ARGB_8888".
     */
    public static String describeDimensions(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    public static class KeyPool extends ObjectPool<Key2> {
        public Key2 getKey(int width, int height, Bitmap.Config config) {
            // get() can hand back a key that was used before, so init has to overwrite all three
            // fields before the key is used for a lookup.
            Key2 result = get();
            result.init(width, height, config);

            return result;
        }

        @Override public Key2 create() {
            return new Key2(this);
        }
    }

    public static class Key2 implements PoolItem {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key2(KeyPool pool) {
            this.pool = pool;
        }

        /**
         * Returns this key to the pool it came from so that it can be reused.
         */
        @Override public void offer() {
            pool.offer(this);
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key2) {
                Key2 other = (Key2) o;
                // config is compared by reference, which is exact for enum constants and also
                // treats two null configs as equal.
                return width == other.width && height == other.height && config == other.config;
            }
            return false;
        }

        @Override
        public String toString() {
            return BitmapAttributeStrategy.describeKey(width, height, config);
        }

        @Override
        public int hashCode() {
            // Example: 100x50 with a null config gives 31*100+50 = 3150, then 31*3150+0 = 97650.
            // The hash stays consistent with equals because both use the same three fields.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }
    }
}
