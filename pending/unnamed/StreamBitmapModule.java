/*
 * Builds the Glide codecs that turn an InputStream into a Bitmap and write results back out, and
 * hands them out through the ModelRegistry getters. The constructor creates each codec once, so
 * repeated getter calls return the same instances. The file path reuses the stream decoder behind
 * a cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

public class StreamBitmapModule implements ModelRegistry<InputStream, Bitmap> {

    public final BitmapEncoder bitmapEncoder;
    public final CachingDecoder<Bitmap> fileDecoder;
    public final StreamBitmapDecoder streamDecoder;
    public final StreamEncoderImpl streamEncoder;

    /**
     * Both pools go only to the stream decoder, and neither encoder receives a pool.
     */
    public StreamBitmapModule(BitmapPool byteArrayPool, ArrayPool arrayPool) {
        streamEncoder = new StreamEncoderImpl();
        streamDecoder = new StreamBitmapDecoder(byteArrayPool, arrayPool);
        bitmapEncoder = new BitmapEncoder();
        // The file decoder wraps the same stream decoder instance, so streamDecoder must be
        // assigned before this line. Files and streams then decode through one object.
        fileDecoder = new CachingDecoder<>(streamDecoder);
    }

    @Override
    public Encoder<InputStream> getEncoder() {
        return streamEncoder;
    }

    /**
     * This encoder handles decoded Bitmaps, while getEncoder handles the raw source stream.
     */
    @Override
    public ResourceEncoder<Bitmap> getResourceEncoder() {
        return bitmapEncoder;
    }

    @Override
    public ResourceDecoder<InputStream, Bitmap> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, Bitmap> getFileDecoder() {
        return fileDecoder;
    }
}
