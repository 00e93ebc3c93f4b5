/*
 * Glide decoder that turns a ParcelFileDescriptor into a pooled Bitmap resource. It hands the
 * descriptor, requested size, bitmap pool and array pool to a VideoFrameDecoder, then wraps the
 * bitmap with BitmapResource.obtain.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class FileDescriptorBitmapDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    public final VideoFrameDecoder decoder;
    public final BitmapPool bitmapPool;
    /**
     * Holds the ArrayPool from the constructor and passes it to the frame decoder on every decode.
     */
    public ArrayPool decodeFormat;

    public FileDescriptorBitmapDecoder(BitmapPool bitmapPool, ArrayPool byteArrayPool) {
        // Convenience constructor that supplies a fresh VideoFrameDecoder.
        this(new VideoFrameDecoder(), bitmapPool, byteArrayPool);
    }

    public FileDescriptorBitmapDecoder(VideoFrameDecoder videoDecoder, BitmapPool bitmapPool, ArrayPool byteArrayPool) {
        this.decoder = videoDecoder;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = byteArrayPool;
    }

    @Override
    public String getId() {
        return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
    }

    @Override
    public Observable2<Bitmap> decode(ParcelFileDescriptor source, int width, int height) throws IOException {
        // Both the frame decoder and the resource wrapper share the same bitmapPool, so the
        // decoded bitmap can later go back into that pool.
        return BitmapResource.obtain(
                decoder.decode(source, bitmapPool, width, height, decodeFormat),
                bitmapPool);
    }
}
