/*
 * Merges a bitmap registry and a GIF stream registry into one registry producing ImageResult. The
 * constructor builds one MediaDecoder from both source decoders and the BitmapPool. It reuses that
 * decoder for files, behind an adapter and a caching wrapper, joins both resource encoders into
 * one, and takes the source encoder from the bitmap registry alone. The getters only return these
 * objects, which are built once at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Decoders and encoders for results built from either a Bitmap or a Gif.
 */
public class ImageResultModule implements ModelRegistry<ImageSource, ImageResult> {

    public final ResourceDecoder<ImageSource, ImageResult> mediaDecoder;
    public final ResourceEncoder<ImageResult> resourceEncoder;
    public final ResourceDecoder<File, ImageResult> fileDecoder;
    public final Encoder<ImageSource> sourceEncoder;

    public ImageResultModule(ModelRegistry<ImageSource, Bitmap> bitmapModelRegistry, ModelRegistry<InputStream, GifDrawable> streamGifModules, BitmapPool bitmapPool) {
        MediaDecoder decoder = new MediaDecoder(
                bitmapModelRegistry.getSourceDecoder(),
                streamGifModules.getSourceDecoder(),
                bitmapPool
        );
        mediaDecoder = decoder;
        // File decoding runs through the same MediaDecoder instance as source decoding, so the two
        // paths share its bitmap and GIF handling.
        fileDecoder = new CachingDecoder<>(new ResourceDecoderAdapter(decoder));
        resourceEncoder = new ResourceEncoderImpl(
                bitmapModelRegistry.getResourceEncoder(),
                streamGifModules.getResourceEncoder()
        );
        // Only the bitmap registry's encoder is kept; the GIF registry contributes no source
        // encoder, so getEncoder returns this one for every ImageSource.
        sourceEncoder = bitmapModelRegistry.getEncoder();
    }

    @Override
    public Encoder<ImageSource> getEncoder() {
        return sourceEncoder;
    }

    @Override
    public ResourceEncoder<ImageResult> getResourceEncoder() {
        return resourceEncoder;
    }

    @Override
    public ResourceDecoder<ImageSource, ImageResult> getSourceDecoder() {
        return mediaDecoder;
    }

    @Override
    public ResourceDecoder<File, ImageResult> getFileDecoder() {
        return fileDecoder;
    }
}
